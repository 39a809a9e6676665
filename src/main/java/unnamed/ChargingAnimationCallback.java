/*
 * Applies a chosen curve kind to the charging-animation screen: it derives a color set for the
 * activity and pushes it to both of the screen's charts.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

public final class ChargingAnimationCallback implements UnitCallback {
    public final BatteryChargingAnimationActivity activity;

    public ChargingAnimationCallback(BatteryChargingAnimationActivity activity) {
        this.activity = activity;
    }

    @Override // unnamed.UnitCallback
    public final Object invoke(Object obj) {
        ChartStyle.CurveKind kind = (ChartStyle.CurveKind) obj;
        int initMarker = BatteryChargingAnimationActivity.initMarker;
        // A null kind throws NullPointerException here, before any colors are built.
        kind.getClass();
        BatteryChargingAnimationActivity activity = this.activity;
        ChartColors colors = ChartColors.Companion.from(activity, kind);
        // binding is checked before each chart, so a screen without a binding is left untouched
        // and Unit is still returned.
        ActivityBinding activityBinding = activity.binding;
        if (activityBinding != null) {
            activityBinding.configuredChart.setColors(colors);
        }
        ActivityBinding activityBinding2 = activity.binding;
        if (activityBinding2 != null) {
            activityBinding2.miniChart.setColors(colors);
        }
        return kotlin.Unit.INSTANCE;
    }
}
