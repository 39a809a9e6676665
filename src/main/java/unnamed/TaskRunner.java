/*
 * Runs one of two actions by kind. Kind 0 returns the battery manager system service for the
 * BatteryService, or null if the service is absent or of another type. Any other kind enqueues a
 * work continuation: it refuses one whose own ids appear among its prerequisites, validates and
 * enqueues it inside the database calls, and then schedules if enqueue asked for it.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;

import androidx.work.impl.WorkDatabase;

import com.prilanix.batterymeter.services.BatteryService;

import java.util.HashSet;
import java.util.Iterator;

public final class TaskRunner implements NoArgFunction {
   public final int kind;
   public final Object target;

   public TaskRunner(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object result = null;
      Object target = this.target;
      switch (kind) {
         case 0: {
            Context context = (BatteryService)target;
            int stateFlag = BatteryService.STATE_FLAG;
            Object systemService = context.getSystemService("batterymanager");
            return systemService instanceof BatteryManager ? (BatteryManager)systemService : result;
         }
         default: {
            WorkContinuationNode continuation = (WorkContinuationNode)target;
            String tag = WorkEnqueuer.TAG;
            WorkManagerCore workManager = continuation.workManager;
            HashSet ids = new HashSet<>();
            // Works on a copy, so the continuation's own id list is not changed by this scan.
            ids.addAll(continuation.ids);
            HashSet prerequisiteIds = WorkContinuationNode.collectPrerequisiteIds(continuation);
            Iterator iterator = ids.iterator();
            int hasCycle;
            // Any id of this node found among its prerequisite ids marks a cycle. For example, ids
            // {A} with prerequisites {B, A} set hasCycle to 1 on A.
            while (true) {
               if (!iterator.hasNext()) {
                  ids.removeAll(continuation.ids);
                  hasCycle = 0;
                  break;
               }
               if (prerequisiteIds.contains((String)iterator.next())) {
                  hasCycle = 1;
                  break;
               }
            }
            if (hasCycle == 0) {
               WorkDatabase database = workManager.workDatabase;
               androidx.work.a configuration = workManager.configuration;
               // Validation and enqueueing run after database.b. database.p runs only if both
               // succeed, and database.l runs in finally, even on an exception.
               database.b();
               boolean needsScheduling;
               try {
                  ContinuationChecks.validate(database, configuration, continuation);
                  needsScheduling = WorkEnqueuer.enqueue(continuation);
                  database.p();
               } finally {
                  database.l();
               }
               // Schedulers run only when enqueue reported that scheduling is needed, and only
               // after the database calls have finished.
               if (needsScheduling) {
                  SchedulerHelper.schedule(configuration, workManager.workDatabase, workManager.schedulers);
               }
               result = Unit.INSTANCE;
            } else {
               // A cycle goes to Failures.illegalState with the continuation in its message. If
               // that call returns, the result stays null.
               Failures.illegalState(continuation, ")", "WorkContinuation has cycles (");
            }
            return result;
         }
      }
   }
}
