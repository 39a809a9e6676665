/*
 * Abstract named entry whose subclasses compute a value and apply it; the volatile cachedIndex
 * starts at -1.
 */
package unnamed;

public abstract class CachedResource extends NamedEntry {
    public volatile int cachedIndex = -1;
    public EntryConfig config;

    public CachedResource(String name, EntrySource source) {
        super(name, source);
    }

    public abstract Object computeValue();

    public abstract void applyValue(Object value);
}
