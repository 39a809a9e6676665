/*
 * Keeps the electric current screen's views as final fields. These are a CurrentHistoryChartView,
 * three legend rows each with a dot view for current, voltage and power, phase and range toggle
 * groups, an info banner card, a settings icon and TextViews for the value, subtitle, min, average
 * and max. Unlike most sibling bindings it does not implement ViewBinding. getRoot is therefore a
 * plain method, and an instance cannot be passed where a ViewBinding is expected.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.prilanix.batterymeter.views.CurrentHistoryChartView;

/** View binding of activity_electric_current; ElectricCurrentActivity looks the views up itself. */
public final class ActivityElectricCurrentBinding {
    public final LinearLayout rootView;
    public final ImageView btnSettings;
    public final CurrentHistoryChartView chart;
    public final View dotCurrent;
    public final View dotPower;
    public final View dotVoltage;
    public final MaterialCardView infoBanner;
    public final LinearLayout legendCurrent;
    public final LinearLayout legendPower;
    public final LinearLayout legendVoltage;
    /**
     * These are MaterialButtonToggleGroups; the checked button is read from the group itself,
     * because this class keeps no selection state.
     */
    public final MaterialButtonToggleGroup phaseToggle;
    public final MaterialButtonToggleGroup rangeToggle;
    public final MaterialToolbar toolbar;
    public final TextView tvAvg;
    public final TextView tvMax;
    public final TextView tvMin;
    public final TextView tvSub;
    public final TextView tvValue;

    /**
     * Takes eighteen views in field order and stores them unchanged, with no lookup or null check.
     */
    public ActivityElectricCurrentBinding(LinearLayout rootView, ImageView btnSettings, CurrentHistoryChartView chart,
            View dotCurrent, View dotPower, View dotVoltage, MaterialCardView infoBanner, LinearLayout legendCurrent,
            LinearLayout legendPower, LinearLayout legendVoltage, MaterialButtonToggleGroup phaseToggle,
            MaterialButtonToggleGroup rangeToggle, MaterialToolbar toolbar, TextView tvAvg, TextView tvMax,
            TextView tvMin, TextView tvSub, TextView tvValue) {
        this.rootView = rootView;
        this.btnSettings = btnSettings;
        this.chart = chart;
        this.dotCurrent = dotCurrent;
        this.dotPower = dotPower;
        this.dotVoltage = dotVoltage;
        this.infoBanner = infoBanner;
        this.legendCurrent = legendCurrent;
        this.legendPower = legendPower;
        this.legendVoltage = legendVoltage;
        this.phaseToggle = phaseToggle;
        this.rangeToggle = rangeToggle;
        this.toolbar = toolbar;
        this.tvAvg = tvAvg;
        this.tvMax = tvMax;
        this.tvMin = tvMin;
        this.tvSub = tvSub;
        this.tvValue = tvValue;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
