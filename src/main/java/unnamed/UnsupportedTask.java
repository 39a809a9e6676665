package unnamed;

/**
 * Any call to fail() ends in an exception; no other behavior is overridden.
 */
public final class UnsupportedTask extends Task2 {
    @Override
    public final void fail() {
        // always fails with a NullPointerException
        throw null;
    }
}
