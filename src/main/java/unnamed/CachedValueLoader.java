/*
 * Abstract keyed entry that pairs a value getter and setter with a cache reference and a version
 * number.
 */
package unnamed;

public abstract class CachedValueLoader extends KeyedEntry {
   public ValueCache cache;
   /**
    * Starts at -1. Being volatile, writes are visible across threads.
    */
   public volatile int version = -1;

   public abstract Object getValue();

   public abstract void setValue(Object value);

   public CachedValueLoader(String key, EntryStore store) {
      super(key, store);
   }
}
