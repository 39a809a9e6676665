/*
 * Builder for InlineInstallsDisplayConfig that stores a bottom sheet config and an engagement
 * panel config. autoBuild passes both, either of which may be null, to a new DisplayConfigValue.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.DisplayConfigValue;

public final class h extends InlineInstallsDisplayConfig.Builder {
    public BottomSheetDisplayConfig a;
    public EngagementPanelDisplayConfig b;

    @Override
    public final InlineInstallsDisplayConfig.Builder setBottomSheet(BottomSheetDisplayConfig bottomSheetDisplayConfig) {
        this.a = bottomSheetDisplayConfig;
        return this;
    }

    @Override
    public final InlineInstallsDisplayConfig.Builder setEngagementPanel(EngagementPanelDisplayConfig engagementPanelDisplayConfig) {
        this.b = engagementPanelDisplayConfig;
        return this;
    }

    @Override
    public final InlineInstallsDisplayConfig autoBuild() {
        // No check happens here; the parent build rejects the result if both were set.
        return new DisplayConfigValue(this.a, this.b);
    }
}
