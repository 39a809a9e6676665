/*
 * a() registers ThrowingListener.instance with executor mi5.a under the key km0.class, creating
 * that key's concurrent map on first use.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class g41 implements dq3, e03 {
    public final HashMap a = new HashMap();
    public ArrayDeque b = new ArrayDeque();

    @Override
    public final void a() {
        mi5 executor = mi5.a;
        ThrowingListener listener = ThrowingListener.instance;
        // The lock makes the check, the create and the put one step, since the outer HashMap is
        // not thread-safe. Registering the same listener again only replaces its executor.
        synchronized (this) {
            if (!this.a.containsKey(km0.class)) {
                this.a.put(km0.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.a.get(km0.class)).put(listener, executor);
        }
    }
}
