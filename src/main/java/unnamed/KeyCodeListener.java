/*
 * Callback that disables the target when it receives the integer 80 while the target is enabled,
 * and ignores other values.
 */
package unnamed;

public final class KeyCodeListener implements Callback {
    public final Toggleable target;

    public KeyCodeListener(Toggleable target) {
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        Integer value = (Integer) object;
        Toggleable target = this.target;
        if (target.isEnabled() && value.intValue() == 80) {
            target.setEnabled(false);
        }
    }
}
