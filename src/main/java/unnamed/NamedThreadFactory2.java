/*
 * Creates plain threads for an executor and gives each one the same fixed name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final String name;

    public NamedThreadFactory2(String name) {
        this.name = name;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // No counter is appended, so every thread from one factory shares that name.
        return new Thread(runnable, this.name);
    }
}
