/*
 * Applies a fixed enabled flag to a settings view given through a ListenerNotifier callback.
 */
package unnamed;

public final class ToggleAction implements ListenerNotifier.Callback {
    public final boolean enabled;

    public ToggleAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object arg) {
        // The argument must be a Settings3.SettingsView; any other type throws ClassCastException.
        boolean state = this.enabled;
        ((Settings3.SettingsView) arg).setEnabled(state);
    }
}
