/*
 * Wraps a map entry whose stored values are rj5 holders. Reads unwrap the holder, and writes wrap
 * a new value in a fresh holder.
 */
package unnamed;

import java.util.Map;

public final class LazyFieldEntry implements Map.Entry {
   public final Map.Entry entry;

   public LazyFieldEntry(Map.Entry entry) {
      this.entry = entry;
   }

   @Override
   public final Object getKey() {
      return this.entry.getKey();
   }

   @Override
   public final Object getValue() {
      rj5 value = (rj5)this.entry.getValue();
      // A null holder reads as null; otherwise the value comes from the holder's a().
      return value != null ? value.a() : null;
   }

   @Override
   public final Object setValue(Object value) {
      // Only wm5 values are stored. The previous value is read from the old holder's d before it
      // is replaced. Any other value goes to v6.e with a message and returns null without changing
      // the entry.
      if (value instanceof wm5) {
         wm5 previous = ((rj5)this.entry.getValue()).d;
         this.entry.setValue(new rj5((wm5)value));
         return previous;
      } else {
         v6.e("Lazy field only supports MessageLite values.");
         return null;
      }
   }
}
