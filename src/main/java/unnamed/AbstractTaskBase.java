/*
 * Abstract base that hands null to BinderBase and fixes NONE at zero.
 */
package unnamed;

public abstract class AbstractTaskBase extends BinderBase implements RemoteInterface {
    public static final int NONE;

    static {
        NONE = 0;
    }

    protected AbstractTaskBase() {
        super(null);
    }
}
