/*
 * Wraps each dispatched task in an ExecutorTaskRunnable built with this dispatcher and hands it to
 * the executor. The sink and monitor are held as fields. stop is not supported and always throws.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements EventDispatcher {
   public final Executor executor;
   public final ResultSink sink;
   public final DispatchMonitor monitor;

   public ExecutorDispatcher(Executor executor, ResultSink sink, DispatchMonitor monitor) {
      this.executor = executor;
      this.sink = sink;
      this.monitor = monitor;
   }

   @Override
   public final void dispatch(DispatchTask task) {
      // The runnable receives this dispatcher along with the task.
      ExecutorTaskRunnable runnable = new ExecutorTaskRunnable(this, task);
      this.executor.execute(runnable);
   }

   @Override
   public final void stop() {
      throw new UnsupportedOperationException();
   }
}
