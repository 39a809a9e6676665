/*
 * Closeable store of entries tied to a RepositorySource or TriggerEvent that opens sessions, gives
 * ids, adds, removes and checks entries, and reports its size.
 */
package unnamed;

import java.io.Closeable;

public interface BatteryStore extends Closeable {

    StoreSession createSession(RepositorySource source, EntryOptions options);

    long getEntryId(TriggerEvent triggerEvent);

    Iterable getEntriesFor(RepositorySource source);

    void putEntry(long id, RepositorySource input);

    Iterable<TriggerEvent> getAllEntries();

    void removeEntries(Iterable<StoredMessage> messages);

    boolean hasEntries(RepositorySource request);

    void addEntries(Iterable<StoredMessage> messages);

    int size();
}
