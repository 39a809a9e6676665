package unnamed;

public final class ThrowingListener implements j41 {
    /**
     * Single shared instance. It does not override equals or hashCode, so map keys holding it
     * compare by identity.
     */
    public static final ThrowingListener instance = new ThrowingListener();

    @Override
    public final void a(f41 event) {
        // Never expected to be called; fails with a NullPointerException.
        throw null;
    }
}
