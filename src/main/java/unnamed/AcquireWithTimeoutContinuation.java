/*
 * Holds the state of one suspended call to Pool.acquireWithTimeout between resumptions: the
 * timeout, the owner reference, the timer, the last result and the label that tells the call where
 * to continue.
 */
package unnamed;

@DebugMetadata(c = "androidx.room.coroutines.Pool", f = "ConnectionPoolImpl.kt", l = 231, m = "acquireWithTimeout-KLykuaI")
public final class AcquireWithTimeoutContinuation extends ContinuationImpl {
    public long timeoutMillis;

    public LongRef owner;

    public Object result;

    public int label;

    public final Pool pool;

    public TimerAction timer;

    public AcquireWithTimeoutContinuation(Pool $outer, ContinuationImpl $completion) {
        super($completion);
        this.pool = $outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label flags to acquireWithTimeout that this existing frame is
        // being resumed, and it is then called again with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.pool.acquireWithTimeout(0L, null, this);
    }
}
