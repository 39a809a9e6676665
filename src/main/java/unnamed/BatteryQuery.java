package unnamed;

/**
 * One discharge_detail row: the stored summary JSON of the discharge session that started at
 * startTime.
 */
public final class BatteryQuery {
    public final String json;
    public final long startTime;

    public BatteryQuery(String json, long startTime) {
        this.json = json;
        this.startTime = startTime;
    }
}
