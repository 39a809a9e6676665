package unnamed;

/** The charging screen's rest flags; the meter and stat row rest while any is set. */
public final class RestState {
    /** The power-saving delay (power_saving_after_v1) has passed without interaction. */
    public boolean powerSaving;
    /** The dim timer dimmed the screen. */
    public boolean dimmed;
    /** The black-mode timer hid the UI. */
    public boolean blackMode;
}
