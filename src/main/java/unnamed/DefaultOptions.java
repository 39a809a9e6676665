/*
 * OptionsBase subclass adding only a NONE constant, assigned 0 in a static initializer.
 */
package unnamed;

public final class DefaultOptions extends OptionsBase {
    public static final int NONE;

    public DefaultOptions() {
    }

    static {
        NONE = 0;
    }
}
