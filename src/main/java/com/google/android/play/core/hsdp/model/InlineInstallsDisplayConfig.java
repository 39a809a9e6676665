/*
 * Models a display configuration that holds either a bottom-sheet setting or an engagement-panel
 * setting, not both. Callers get a builder from builder(), set at most one of the two, and call
 * build. build runs the subclass's autoBuild and then rejects a result that carries both. The two
 * static factories wrap that sequence for the single-setting case.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.Log2;

public abstract class InlineInstallsDisplayConfig {
    public static abstract class Builder {
        public abstract Builder setBottomSheet(BottomSheetDisplayConfig bottomSheet);

        public abstract Builder setEngagementPanel(EngagementPanelDisplayConfig engagementPanel);

        public InlineInstallsDisplayConfig build() {
            InlineInstallsDisplayConfig inlineInstallsDisplayConfig = autoBuild();
            // Having both set is the only rejected case, and it yields null. A config with neither
            // set passes and is returned.
            if (!(inlineInstallsDisplayConfig.bottomSheet() == null || inlineInstallsDisplayConfig.engagementPanel() == null)) {
                Log2.error("InlineInstallsDisplayConfig cannot configure both bottomSheet and engagementPanel.");
                inlineInstallsDisplayConfig = null;
            }
            return inlineInstallsDisplayConfig;
        }

        public abstract InlineInstallsDisplayConfig autoBuild();
    }

    public abstract BottomSheetDisplayConfig bottomSheet();

    public abstract EngagementPanelDisplayConfig engagementPanel();

    public static Builder builder() {
        return new h();
    }

    public static InlineInstallsDisplayConfig forBottomSheet(BottomSheetDisplayConfig bottomSheetDisplayConfig) {
        Builder builder = builder();
        builder.setBottomSheet(bottomSheetDisplayConfig);
        return builder.build();
    }

    public static InlineInstallsDisplayConfig forEngagementPanel(EngagementPanelDisplayConfig engagementPanelDisplayConfig) {
        Builder builder = builder();
        builder.setEngagementPanel(engagementPanelDisplayConfig);
        return builder.build();
    }
}
