/*
 * Continuation state for a suspending joinAll call, carrying the iterator being walked in L$0, the
 * last resume result and the state-machine label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.AwaitKt;

import java.util.Iterator;

@DebugMetadata(c = "kotlinx.coroutines.AwaitKt", f = "Await.kt", l = {58}, m = "joinAll")
public final class JoinAllContinuation extends ContinuationImpl {
    public Iterator L$0;
    public Object result;
    public int label;

    public JoinAllContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed, so joinAll continues
        // from its saved state instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return AwaitKt.joinAll((java.util.Collection<? extends kotlinx.coroutines.Job>) null, this);
    }
}
