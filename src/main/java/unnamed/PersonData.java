/*
 * Type with no fields whose equality and hash are constant. Any two PersonData objects compare
 * equal and share one hash. The nested factory builds an android.app.Person with null name, icon,
 * URI and key and both flags false.
 */
package unnamed;

import android.app.Person;

import java.util.Objects;

public final class PersonData {
   @Override
   public final boolean equals(Object obj) {
      boolean equal = false;
      if (obj == null) {
         return false;
      }
      if (!(obj instanceof PersonData)) {
         return false;
      }
      PersonData other = (PersonData)obj;
      // Both checks compare constants with themselves, so equal is set to true whenever obj is a
      // PersonData.
      if ("null".equals("null")) {
         Boolean flag = Boolean.FALSE;
         if (flag.equals(flag) && flag.equals(flag)) {
            equal = true;
         }
      }
      return equal;
   }

   @Override
   public final int hashCode() {
      // The hash is taken over two nulls and two FALSE values, so it is the same for every
      // instance.
      Object[] values = new Object[4];
      values[0] = null;
      values[1] = null;
      values[3] = values[2] = Boolean.FALSE;
      return Objects.hash(values);
   }

   public static final class PersonFactory {
      public static Person create(PersonData data) {
         return new Person.Builder().setName(null).setIcon(null).setUri(null).setKey(null).setBot(false)
               .setImportant(false).build();
      }
   }
}
