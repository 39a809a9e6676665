/*
 * Lists the battery readings a widget can show. Each carries string resources for its label and
 * explanation, an icon drawable, and whether the reading can be graphed.
 */
package unnamed;

import com.prilanix.batterymeter.R;

public enum WidgetMetric {
    VOLTAGE(R.string.voltage, R.drawable.ic_widget_voltage, R.string.metric_info_voltage, true),
    POWER(R.string.power, R.drawable.ic_widget_power, R.string.metric_info_power, true),
    TEMPERATURE(R.string.temperature, R.drawable.ic_widget_temperature, R.string.metric_info_temperature, true),
    HEALTH(R.string.health, R.drawable.ic_widget_health, R.string.metric_info_health, false),
    CAPACITY(R.string.max_capacity, R.drawable.ic_widget_capacity, R.string.metric_info_capacity, false),
    PLUGGED(R.string.plugged, R.drawable.ic_widget_plug, R.string.metric_info_plugged, false),
    STATUS(R.string.charge_status, R.drawable.ic_stat_activity, R.string.metric_info_status, false);

    public final int labelRes;
    public final int iconRes;
    public final int descriptionRes;
    /**
     * True only for VOLTAGE, POWER and TEMPERATURE.
     */
    public final boolean graphable;

    WidgetMetric(int labelRes, int iconRes, int descriptionRes, boolean graphable) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.descriptionRes = descriptionRes;
        this.graphable = graphable;
    }
}
