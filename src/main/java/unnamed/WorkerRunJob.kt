/*
 * Starts one worker inside a coroutine. For expedited work below API 31, it first fetches the
 * worker's foreground info and applies it through foregroundUpdater on the task executor's
 * dispatcher, waiting for both futures. Only after that does it call startWork and pass the
 * returned future, together with the worker, to WorkerResolver.resolve.
 */
package unnamed

import android.os.Build
import androidx.concurrent.futures.await
import androidx.work.ListenableWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

internal class WorkerRunJob(
    private val workerWrapper: WorkerWrapper,
    private val worker: ListenableWorker,
    private val foregroundUpdater: ForegroundUpdater
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val spec = workerWrapper.workSpec
        val appContext = workerWrapper.appContext
        val taskExecutor = workerWrapper.taskExecutor
        // Before API 31 the foreground setup runs on the task executor first
        if (spec.expedited && Build.VERSION.SDK_INT < 31) {
            val executor = taskExecutor.executor
            withContext(executor.asCoroutineDispatcher()) {
                val foregroundInfo = worker.foregroundInfoAsync.await()
                foregroundUpdater.setForegroundAsync(appContext, worker.id, foregroundInfo).await()
            }
        }
        val tag = WorkerResolver.TAG
        Logger.get().debug(tag, "Starting work for " + spec.workerClassName)
        // Because startWork comes after the foreground setup, expedited work already has its
        // foreground info applied when it begins; if either awaited future fails, the exception is
        // thrown before startWork runs.
        val future = worker.startWork()
        return WorkerResolver.resolve(future, worker)
    }
}
