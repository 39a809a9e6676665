/*
 * Pairs a SharedPreferences instance with a set of key names. A null preferences throws
 * NullPointerException, while the set is stored unchecked.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

public final class SharedPreferencesStore {
   public final SharedPreferences preferences;
   public final Set<String> keys;
   public SharedPreferencesStore(SharedPreferences sharedPreferences, Set<String> set) {
      sharedPreferences.getClass();
      this.preferences = sharedPreferences;
      this.keys = set;
   }
}
