/*
 * Coroutine body that reads the coordinator's lazyCounter and returns the value of its native
 * increment call as an Integer. create builds a fresh instance bound to the same coordinator, and
 * invoke runs that instance at once with the unit value.
 */
package unnamed;

@CoroutineDebugInfo(
   c = "androidx.datastore.core.MultiProcessCoordinator$incrementAndGetVersion$$inlined$withLazyCounter$1",
   f = "MultiProcessCoordinator.android.kt",
   l = {},
   m = "invokeSuspend"
)
public final class IncrementVersionContinuation extends SuspendLambdaBase implements BinaryFunction {
   public final CoordinatorStore coordinator;

   public IncrementVersionContinuation(CoordinatorStore coordinator, CoroutineContinuation continuation) {
      super(2, continuation);
      this.coordinator = coordinator;
   }

   @Override
   public final CoroutineContinuation create(CoroutineContinuation continuation, Object value) {
      return new IncrementVersionContinuation(this.coordinator, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScopeHandle scopeHandle = (CoroutineScopeHandle) scope;
      // The scope is cast but never used by the body.
      return ((IncrementVersionContinuation)this.create((CoroutineContinuation)continuation, scopeHandle)).invokeSuspend(UnitValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The resume result goes through ResultChecks.throwIfFailure before the counter is read.
      ResultChecks.throwIfFailure(result);
      CounterHolder counter = (CounterHolder)this.coordinator.lazyCounter.getValue();
      return new Integer(CounterHolder.nativeCounter.nativeIncrementAndGetCounterValue(counter.address));
   }
}
