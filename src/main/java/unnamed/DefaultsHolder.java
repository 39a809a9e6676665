package unnamed;

/**
 * Holds a shared DefaultConfig instance.
 */
public final class DefaultsHolder {

    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final DefaultConfig defaults = new DefaultConfig();

}
