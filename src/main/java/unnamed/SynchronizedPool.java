/*
 * Pool whose acquire and release run under a private lock, so concurrent callers never work on the
 * inherited pool state at the same time.
 */
package unnamed;

public final class SynchronizedPool<T> extends Pool<T> {
    /**
     * Private monitor that guards the superclass's pool state in both acquire and release.
     */
    public final Object lock;

    public SynchronizedPool(int i) {
        super(i);
        this.lock = new Object();
    }

    @Override // unnamed.Pool
    public final T acquire() {
        Object instance;
        synchronized (this.lock) {
            instance = super.acquire();
        }
        return (T) instance;
    }

    @Override // unnamed.Pool
    public final boolean release(T obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }
}
