/*
 * Wraps a TokenRegistry so containment checks, lookups and removals each run under one lock
 * object. The second constructor uses the given binding as that lock and assigns no map.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LockedCache {
    public final Object lock;
    public Object map;

    public LockedCache(TokenRegistry registry) {
        this.map = registry;
        this.lock = new Object();
    }

    public boolean contains(WorkId workId) {
        boolean containsKey;
        synchronized (this.lock) {
            // Checks the registry's tokensById map directly, cast to LinkedHashMap.
            containsKey = ((LinkedHashMap) ((TokenRegistry) this.map).tokensById).containsKey(workId);
        }
        return containsKey;
    }

    public WorkToken get(WorkId key) {
        // getClass() rejects a null key with NullPointerException before the lock is taken.
        key.getClass();
        WorkToken token;
        synchronized (this.lock) {
            token = ((TokenRegistry) this.map).tokenFor(key);
        }
        return token;
    }

    public WorkToken remove(WorkId key) {
        WorkToken token;
        synchronized (this.lock) {
            token = ((TokenRegistry) this.map).removeToken(key);
        }
        return token;
    }

    public LockedCache(StatCellBinding statCellBinding) {
        this.lock = statCellBinding;
    }
}
