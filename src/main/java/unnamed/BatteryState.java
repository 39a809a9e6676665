package unnamed;

/** Direction of the battery session the trackers follow: filling or draining. */
public enum BatteryState {
    CHARGING,
    DISCHARGING
}
