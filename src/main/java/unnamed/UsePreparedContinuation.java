/*
 * Holds the state of a suspended du2.c call: the L$ fields keep values across the suspension, and
 * label records the resume point.
 */
package unnamed;

@no0(c = "androidx.room.coroutines.PooledConnectionImpl", f = "ConnectionPoolImpl.kt", l = 640, m = "usePrepared")
public final class UsePreparedContinuation<R> extends vg0 {
    public String L$0;
    public mg1 L$1;
    public te0 L$2;
    public int label;
    public Object result;
    public final du2 this$0;

    public UsePreparedContinuation(du2 pooledConnection, vg0 completion) {
        super(completion);
        this.this$0 = pooledConnection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume the outcome is stored in result and label is flagged before c is called again
        // with this object; the other arguments are passed as null.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.c(null, null, this);
    }
}
