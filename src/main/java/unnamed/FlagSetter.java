package unnamed;

/**
 * Represents a flag setter used to store the given flag value to the settings view.
 */
public final class FlagSetter implements p32.a {
    public final boolean enabled;

    public FlagSetter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void invoke(Object param) {
        ((Settings3.SettingsView) param).setEnabled(this.enabled);
    }
}
