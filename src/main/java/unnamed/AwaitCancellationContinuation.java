package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.DelayKt", f = "Delay.kt", l = 160, m = "awaitCancellation")
public final class AwaitCancellationContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public AwaitCancellationContinuation(Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks this as a resumed call, so awaitCancellation continues from
        // the saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        Delay.awaitCancellation(this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
