/*
 * Zero-argument action whose id picks the result: 0 returns the session DAO from the app database
 * for a battery service, 1 returns a renderer's label renderer, and any other id enqueues a
 * WorkChain. The enqueue path first rejects a chain whose own ids appear among its prerequisites,
 * then writes the work inside one database transaction, and schedules only when that write reports
 * it is needed.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import com.prilanix.batterymeter.database.AppDatabase;
import com.prilanix.batterymeter.services.BatteryService;

import java.util.HashSet;
import java.util.Iterator;

public final class SupplierTask implements Action2 {
	public final int id;
	public final Object target;

	public SupplierTask(int i, Object obj) {
		this.id = i;
		this.target = obj;
	}

	@Override
	public final Object invoke() {
		int i = this.id;
		Object obj = this.target;
		switch (i) {
			case 0:
				BatteryService batteryService = (BatteryService) obj;
				int i2 = BatteryService.EMPTY_VALUE;
				return AppDatabase.provider.getInstance(batteryService)
					.sessionDao();
			case 1:
				return ((DotProgressRenderer) obj).labelRenderer;
			default:
				WorkChain context = (WorkChain) obj;
				String str = EnqueueHelper.TAG;
				WorkRuntime workManagerImpl = context.executor;
				HashSet hashSet = new HashSet();
				hashSet.addAll(context.ids);
				HashSet allPrerequisiteIds = WorkChain.getAllPrerequisiteIds(context);
				// A cycle exists when any of the chain's ids is also one of its prerequisite ids;
				// if none matches, the set is emptied and the check passes.
				Iterator it = hashSet.iterator();
				boolean z;
				while (true) {
					if (!it.hasNext()) {
						hashSet.removeAll(context.ids);
						z = false;
						break;
					}
					if (allPrerequisiteIds.contains((String) it.next())) {
						z = true;
						break;
					}
				}
				if (z) {
					PaintFactory.failWith(context, ")", "WorkContinuation has cycles (");
					return null;
				}
				WorkDatabase workDatabase = workManagerImpl.workDatabase;
				androidx.work.a configuration = workManagerImpl.configuration;
				// The content-URI limit check and the insert share one transaction; if either
				// throws, setTransactionSuccessful is skipped and endTransaction rolls the writes
				// back.
				workDatabase.beginTransaction();
				boolean needsScheduling;
				try {
					ContentUriWorkValidator.checkContentUriWorkerLimit(workDatabase, configuration, context);
					needsScheduling = EnqueueHelper.addToDatabase(context);
					workDatabase.setTransactionSuccessful();
				} finally {
					workDatabase.endTransaction();
				}
				// Scheduling runs only after the transaction has been closed.
				if (needsScheduling) {
					SchedulingHelper.schedule(configuration, workManagerImpl.workDatabase, workManagerImpl.schedulers);
				}
				return Unit.INSTANCE;
		}
	}
}
