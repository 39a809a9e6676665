/*
 * Holds what is needed to create one data store: a name, a migrations factory taking a Context, a
 * coroutine scope and a lock object. instance is volatile and stays null until something assigns
 * it. The serializer argument is not kept in any field.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class SingletonDataStore {
   public volatile DataStoreHandle instance;
   public final String name;
   public final UnitCallback<Context, List<StoreMigration<PreferenceSnapshot>>> produceMigrations;
   public final CoroutineScopeHolder scope;
   public final Object lock;

   public SingletonDataStore(String name, StoreSerializer serializer, UnitCallback<? super Context, ? extends List<? extends StoreMigration<PreferenceSnapshot>>> produceMigrations, CoroutineScopeHolder scope) {
      this.name = name;
      // The double cast drops the wildcards so the callback fits the exactly typed field.
      this.produceMigrations = (UnitCallback<Context, List<StoreMigration<PreferenceSnapshot>>>)(UnitCallback)produceMigrations;
      this.scope = scope;
      this.lock = new Object();
   }
}
