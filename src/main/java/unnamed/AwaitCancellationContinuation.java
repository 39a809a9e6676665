/*
 * Holds the resumption state of awaitCancellation. Resuming stores the incoming result, marks the
 * label and calls awaitCancellation again with this same frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.DelayKt;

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
        // The sign bit marks this frame as resumed before it is handed back to awaitCancellation.
        this.label |= Integer.MIN_VALUE;
        DelayKt.awaitCancellation(this);
        // Always reports suspension, whatever awaitCancellation returned, so this frame never
        // yields a value through invokeSuspend.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
