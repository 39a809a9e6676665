/*
 * Gives value semantics to a set of extras kept in an insertion-ordered map: equality, hashing and
 * the string form all come from the map's contents. EmptyExtras provides one shared EMPTY instance
 * whose map starts empty.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public abstract class CreationExtras {
   public final LinkedHashMap extras = new LinkedHashMap<>();

   @Override
   public final boolean equals(Object other) {
      // The instanceof test accepts any subclass, so an EmptyExtras and another subclass holding
      // equal maps compare equal.
      if (other instanceof CreationExtras) {
         LinkedHashMap otherExtras = ((CreationExtras) other).extras;
         if (Intrinsics.areEqual(this.extras, otherExtras)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.extras.hashCode();
   }

   @Override
   public final String toString() {
      return "CreationExtras(extras=" + this.extras + ")";
   }

   public static final class EmptyExtras extends CreationExtras {
      public static final CreationExtras.EmptyExtras EMPTY;

      static {
         CreationExtras.EmptyExtras empty = new CreationExtras.EmptyExtras();
         EMPTY = empty;
      }
   }
}
