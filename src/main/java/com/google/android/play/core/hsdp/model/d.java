/*
 * Collects the five properties of an engagement panel config through chained setters and turns
 * them into an instance of e once all are present. The three float setters record themselves in
 * the bit mask f, because a float field cannot show whether it was set. The two enum setters rely
 * on their fields being non-null instead.
 */
package com.google.android.play.core.hsdp.model;

import unnamed.ActionBarHelper;
import unnamed.ErrorReporter;

public final class d extends EngagementPanelDisplayConfig.Builder {
    public float a;
    public float b;
    public CornerStyle e;
    public float c;
    public LayoutGravity d;
    // Bits 1, 2 and 4 mark which of the float properties have been set
    public byte f;

    @Override
    public final EngagementPanelDisplayConfig.Builder setCallerHeightRatio(float callerHeightRatio) {
        this.a = callerHeightRatio;
        this.f = (byte) (this.f | 1);
        return this;
    }

    @Override
    public final EngagementPanelDisplayConfig.Builder setCallerWidthRatio(float callerWidthRatio) {
        this.b = callerWidthRatio;
        this.f = (byte) (this.f | 2);
        return this;
    }

    @Override
    public final EngagementPanelDisplayConfig.Builder setCornerStyle(CornerStyle cornerStyle) {
        // A null argument is reported to ErrorReporter, and the method returns null rather than
        // the builder. The field keeps its earlier value.
        if (cornerStyle != null) {
            this.e = cornerStyle;
            return this;
        }
        String str = "Null cornerStyle";
        ErrorReporter.reportNull(str);
        return null;
    }

    @Override
    public final EngagementPanelDisplayConfig.Builder setDismissThreshold(float dismissThreshold) {
        this.c = dismissThreshold;
        this.f = (byte) (this.f | 4);
        return this;
    }

    @Override
    public final EngagementPanelDisplayConfig.Builder setLandscapeAnchoring(LayoutGravity landscapeAnchoring) {
        if (landscapeAnchoring != null) {
            this.d = landscapeAnchoring;
            return this;
        }
        String str = "Null landscapeAnchoring";
        ErrorReporter.reportNull(str);
        return null;
    }

    @Override
    public final EngagementPanelDisplayConfig autoBuild() {
        // The value 7 is bits 1, 2 and 4 together, meaning every float was set. Otherwise each
        // missing property is appended and null is returned. For example, f = 3 with both enums
        // set yields "Missing required properties: dismissThreshold".
        if (this.f == 7 && this.d != null && this.e != null) {
            return new e(this.a, this.b, this.c, this.d, this.e);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if ((this.f & 1) == 0) {
            stringBuilder.append(" callerHeightRatio");
        }
        if ((this.f & 2) == 0) {
            stringBuilder.append(" callerWidthRatio");
        }
        if ((this.f & 4) == 0) {
            stringBuilder.append(" dismissThreshold");
        }
        if (this.d == null) {
            stringBuilder.append(" landscapeAnchoring");
        }
        if (this.e == null) {
            stringBuilder.append(" cornerStyle");
        }
        ActionBarHelper.reportMissingProperties("Missing required properties:".concat(stringBuilder.toString()));
        return null;
    }
}
