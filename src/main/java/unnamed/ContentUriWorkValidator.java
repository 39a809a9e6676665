/*
 * Rejects an enqueue operation that would push the number of workers with content URI triggers
 * past the configured limit. It counts the new chain's work entries whose constraints list any
 * content URI triggers. When there are none it returns early. Otherwise it adds the count read
 * from the work database and compares the sum against configuration.contentUriTriggerWorkersLimit.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ContentUriWorkValidator {
    public static void checkContentUriTriggerLimit(WorkDatabase workDatabase,
                  androidx.work.a configuration,
                  WorkChain newWork) {
        // pending is used as a stack seeded with the new chain. Entries are only counted and
        // nothing is pushed back, so the loop runs once for this single chain.
        ArrayList pending = CollectionUtils.arrayListOf(new WorkChain[]{newWork});
        int contentUriTriggerCount = 0;

        // Count the work requests that have content uri triggers.
        while (!pending.isEmpty()) {
            List entries = ((WorkChain) ListUtils.removeLast(pending)).work;
            int count = 0;
            for (WorkEntry entry : (Iterable<WorkEntry>) entries) {
                if (!((Collection) entry.spec.constraints.contentUriTriggers).isEmpty()) {
                    count++;
                }
            }
            contentUriTriggerCount += count;
        }

        // No database query is made when the new work has no content URI triggers.
        if (contentUriTriggerCount == 0) {
            return;
        }

        // The value from workDatabase.w().z() is treated as the already-enqueued count. The check
        // is a strict greater-than, so a sum exactly equal to the limit passes.
        int alreadyEnqueuedCount = workDatabase.w().z();
        // Example: with the configured limit at 8, 6 already enqueued plus 3 new is 9 and throws; 6
        // plus 2 is allowed.
        int limit = configuration.contentUriTriggerWorkersLimit;
        if (alreadyEnqueuedCount + contentUriTriggerCount > limit) {
            throw new IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\n"
                            + "contentUriTrigger workers limit: " + limit + ";\n"
                            + "already enqueued count: " + alreadyEnqueuedCount + ";\n"
                            + "current enqueue operation count: " + contentUriTriggerCount + ".\n"
                            + "To address this issue you can: \n"
                            + "1. enqueue less workers or batch some of workers with content"
                            + " uri triggers together;\n"
                            + "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n"
                            + "Please beware that workers with content uri triggers immediately occupy slots in"
                            + " JobScheduler so no updates to content uris are missed.");
        }
    }
}
