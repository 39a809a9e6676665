package unnamed;

public final class ConstantsHolder {
    /**
     * Assigned in the static block, so it is not a compile-time constant; reading it loads this
     * class and so initializes StaticRegistry.
     */
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        // Reading the field initializes StaticRegistry together with this class.
        RegistryEntry entry = StaticRegistry.entry;
    }
}
