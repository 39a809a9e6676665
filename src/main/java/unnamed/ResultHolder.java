/*
 * Wraps one Callbacks instance for Settings2 values in a final field.
 */
package unnamed;

public final class ResultHolder {
    public final Callbacks<Settings2> value;

    public ResultHolder(Callbacks<Settings2> callbacks) {
        this.value = callbacks;
    }
}
