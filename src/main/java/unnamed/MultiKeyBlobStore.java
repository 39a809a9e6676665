/*
 * Stores named byte blobs and indexes each name under a set of keys, so one key can lead to
 * several named blobs. register serializes the payload once, records it by name, then adds or
 * updates a NamedBlob for that name in every key's slot. Each key slot is an AtomicReference that
 * holds either a single NamedBlob or an array sorted by name, and it is changed with
 * compare-and-set instead of locks. The first registration with a non-empty key set also puts a
 * StoreHook at the front of the shared HookRegistry.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiKeyBlobStore {
    public final ConcurrentHashMap blobsByName;
    public final ConcurrentHashMap keyIndex;
    public final AtomicBoolean registered;

    public MultiKeyBlobStore() {
        this.registered = new AtomicBoolean(false);
        new ConcurrentHashMap();
        this.blobsByName = new ConcurrentHashMap();
        new ConcurrentHashMap();
        this.keyIndex = new ConcurrentHashMap();
    }

    public final void register(Payload payload, Set set, String name) {
        // getAndSet lets at most one call per store install the hook, even with concurrent
        // callers; an empty key set neither installs the hook nor uses up the flag.
        if (!set.isEmpty() && !this.registered.getAndSet(true)) {
            // Lazily create the shared registry and install the hook once.
            if (HookRegistry.instance == null) {
                synchronized (HookRegistry.class) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each creating a registry.
                    if (HookRegistry.instance == null) {
                        HookRegistry.instance = new HookRegistry();
                    }
                }
            }
            HookRegistry registry = HookRegistry.instance;
            StoreHook hook = new StoreHook();
            // Index 0 puts this hook ahead of those already registered.
            registry.hooks.add(0, hook);
        }
        byte[] bytes = payload.toBytes();
        this.blobsByName.compute(name, new ByteArrayMatcher(bytes));
        keys:
        for (String key : (Set<String>) set) {
            // putIfAbsent returns null when the new single-entry slot was stored, so only a slot
            // that already existed needs the merge loop below.
            AtomicReference reference = (AtomicReference) this.keyIndex.putIfAbsent(key, new AtomicReference<>(new NamedBlob(name, bytes)));
            if (reference != null) {
                // Lock-free update: each slot holds one NamedBlob or an array of them sorted by name.
                while (true) {
                    Object current = reference.get();
                    NamedBlob[] updated;
                    if (current instanceof NamedBlob) {
                        NamedBlob existing = (NamedBlob) current;
                        // For the same name the existing entry is updated in place, and the slot
                        // itself does not change.
                        if (name.equals(existing.name)) {
                            existing.update(bytes);
                            break;
                        }
                        NamedBlob added = new NamedBlob(name, bytes);
                        if (name.compareTo(existing.name) < 0) {
                            updated = new NamedBlob[]{added, existing};
                        } else {
                            updated = new NamedBlob[]{existing, added};
                        }
                    } else {
                        NamedBlob[] blobs = (NamedBlob[]) current;
                        // The search compares the name String against NamedBlob elements; a miss
                        // returns -(insertion point) - 1, so ~found recovers the point, for
                        // example -3 gives index 2.
                        int found = Arrays.binarySearch(blobs, name);
                        if (found >= 0) {
                            blobs[found].update(bytes);
                            break;
                        }
                        int insertAt = ~found;
                        int length = blobs.length;
                        int newLength = length + 1;
                        int tail = length - insertAt;
                        // When the name sorts last, copyOf already leaves the free slot at the
                        // end; otherwise the two halves are copied around the gap.
                        if (tail == 0) {
                            updated = Arrays.copyOf(blobs, newLength);
                        } else {
                            updated = new NamedBlob[newLength];
                            System.arraycopy(blobs, 0, updated, 0, insertAt);
                            System.arraycopy(blobs, insertAt, updated, insertAt + 1, tail);
                        }
                        updated[insertAt] = new NamedBlob(name, bytes);
                    }
                    // A failed swap is retried while the slot still holds the same object; once
                    // another thread has replaced it, the outer loop rebuilds from the new value.
                    do {
                        if (reference.compareAndSet(current, updated)) {
                            continue keys;
                        }
                    } while (reference.get() == current);
                }
            }
        }
    }
}
