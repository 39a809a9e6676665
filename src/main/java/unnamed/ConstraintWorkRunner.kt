/*
 * Passes the input data, tracker and executor unchanged to the worker's e method and returns its
 * result.
 */
package unnamed

import androidx.work.d
import androidx.work.impl.workers.ConstraintTrackingWorker

suspend fun runConstraintWork(
    worker: ConstraintTrackingWorker,
    inputData: d,
    tracker: WorkTracker,
    executor: WorkExecutor,
) = worker.e(inputData, tracker, executor)
