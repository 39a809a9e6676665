package np.dcc.protect;

/**
 * Stand-in for the protector's native loader (np.dcc.protect), whose runtime and .so are not part
 * of the tree. It loads nothing: the members it used to bind natively are written in Kotlin in
 * MainActivity, so there is nothing left to register.
 */
public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int index) {
    }
}
