/*
 * Lists the battery metrics that can be shown, each with a fixed lowercase string label.
 */
package unnamed;

public enum MetricType {
    PERCENT("percent"),
    TEMPERATURE("temperature"),
    REMAINING_TIME("remaining_time"),
    WATTAGE("wattage"),
    AMPERES("amperes"),
    CHARGING_TIME("charging_time"),
    DISCHARGE_TIME("discharge_time");

    /**
     * Empty singleton with no members.
     */
    public static final Companion Companion = new Companion();
    public final String label;

    public static final class Companion {
    }

    private MetricType(String label) {
        this.label = label;
    }
}
