/*
 * Applies a scale table to a MeterView, using only the full text sizes from the circular bounds.
 */
package com.prilanix.batterymeter.views.chargingmeter;

import unnamed.BatteryUtils;
import unnamed.DrawPaints;
import unnamed.MeterView;

public final class ScaleTableApplier {
    /**
     * Sizes are truncated to whole dp and then converted to pixels. Custom sizes are set only when
     * both are positive, with the label size capped at seven unit sizes. Any pending rebuild runs
     * once, and the view is always redrawn.
     */
    public static final void applyScaleTable(final MeterView meterView, final MeterBounds.ScaleTable tbl) {
        float speedFull = BatteryUtils.dpIntToPx((int) tbl.circularBounds.speedTextFull);
        float metricFull = BatteryUtils.dpIntToPx((int) tbl.circularBounds.metricTextFull);
        DrawPaints paints = meterView.paints;
        if (!(speedFull <= 0.0f) && !(metricFull <= 0.0f)) {
            paints.customSizes = true;
            paints.valueTextSize = speedFull;
            paints.metricTextSize = metricFull;
            paints.labelTextSize = Math.min(paints.unitSize * 7.0f, metricFull);
            paints.rebuildPaints();
        }
        if (meterView.pendingRebuild) {
            meterView.pendingRebuild = false;
            meterView.rebuild();
        }
        meterView.invalidate();
    }
}
