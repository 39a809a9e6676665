/*
 * Callback that stores an int and, when invoked with a player listener, forwards that int as a
 * player command.
 */
package unnamed;

public final class IntArgAction implements ActionDispatch.ActionCallback {
    public final int value;

    public IntArgAction(final int value) {
        this.value = value;
    }

    // Passes the captured value to the listener.
    @Override
    public void invoke(Object argument) {
        int value = this.value;
        // The argument must be a PlayerListener, or the cast throws ClassCastException.
        PlayerHost.PlayerListener listener = (PlayerHost.PlayerListener) argument;
        listener.onPlayerCommand(value);
    }
}
