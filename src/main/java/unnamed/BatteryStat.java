/*
 * Lists six battery readings the meter can show. Each constant carries an Android string resource
 * id for its localized label and a fixed English label, both set once by the constructor.
 */
package unnamed;

import com.prilanix.batterymeter.R;

public enum BatteryStat {
    TEMPERATURE(R.string.temp, "Temperature"),
    VOLTAGE(R.string.voltage, "Voltage"),
    POWER_WATTS(R.string.power, "Wattage"),
    AMPERES(R.string.current, "Ampere (current)"),
    ESTIMATED_TIME(R.string.estimate, "Estimated time"),
    CHARGING_TIME(R.string.charging_time, "Charging time");

    public static final Companion Companion = new Companion();
    public final String label;
    public final int labelResId;

    private BatteryStat(int labelResId, String label) {
        this.label = label;
        this.labelResId = labelResId;
    }

    public static final class Companion {}
}
