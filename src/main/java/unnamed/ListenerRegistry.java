/*
 * Volatile singleton slot plus a copy-on-write listener list that iterates over snapshots.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static volatile ListenerRegistry instance;
}
