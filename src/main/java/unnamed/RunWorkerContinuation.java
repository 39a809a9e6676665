/*
 * Continuation that stores the resumed value and calls WorkerRunner.runWorker again with itself,
 * so the suspended call can continue from its saved label.
 */
package unnamed;

@ContinuationMetadata(c = "androidx.work.impl.WorkerWrapper", f = "WorkerWrapper.kt", l = 296, m = "runWorker")
public final class RunWorkerContinuation extends SuspendContinuation {
   public Object result;
   public int label;
   public final WorkerRunner wrapper;

   public RunWorkerContinuation(WorkerRunner workerRunner, SuspendContinuation completion) {
      super(completion);
      this.wrapper = workerRunner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as resumed before re-entering runWorker.
      this.label |= 0x80000000;
      return this.wrapper.runWorker(this);
   }
}
