/*
 * Copies each rollout assignment in a snapshot into a StoredRolloutValue, shortening long values,
 * and hands the list to the store's rollout state. A copy of the state is written through the disk
 * worker only when that state reports a change.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RolloutStateListener implements RolloutsListener {
   public final MetadataStore store;

   public RolloutStateListener(MetadataStore store) {
      this.store = store;
   }

   @Override
   public final void onRolloutsChanged(RolloutsSnapshot snapshot) {
      MetadataStore store = this.store;
      Iterable assignments = snapshot.assignments;
      ArrayList<StoredRollout> rollouts = new ArrayList<>(CollectionUtils.estimatedSize(assignments, 10));

      for (RolloutEntry entry : (Iterable<RolloutEntry>) assignments) {
         String id = entry.getId();
         String key = entry.getKey();
         String value = entry.getValue();
         String variant = entry.getVariant();
         long version = entry.getVersion();
         // Values are capped at 256 characters.
         if (value.length() > 256) {
            value = value.substring(0, 256);
         }
         rollouts.add(new StoredRolloutValue(id, key, value, variant, version));
      }

      RolloutsState state = store.rollouts;
      // The update and the snapshot for the write happen under the same lock, so the written list
      // matches the state that this update produced.
      synchronized (state) {
         if (store.rollouts.update(rollouts)) {
            List<StoredRollout> current = store.rollouts.snapshot();
            store.workers.diskWorker.submit(new MetadataWriteTask(store, 2, current));
         }
      }

      // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
      // this tag.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null);
      }
   }
}
