/*
 * Continuation for the useConnection suspend function of Room's ConnectionPoolImpl. It keeps the
 * locals that have to survive suspension, and the annotation lists four resume points. On resume
 * it stores the result and calls pool.H again with itself.
 */
package unnamed;

@no0(c = "androidx.room.coroutines.ConnectionPoolImpl", f = "ConnectionPoolImpl.kt", l = {131, 135, 154, 159}, m = "useConnection")
public final class ConnectionPoolUseContinuation<R> extends vg0 {

    public final le0 pool;
    public Object connectionRef;
    public boolean inTransaction;
    public Object result;
    // label records which resume point H continues from.
    public int label;
    public Object request;
    public de0 pooledConnection;
    public o23 readLock;
    public o23 writeLock;
    public ih0 connectionWrapper;
    public ConnectionPoolUseContinuation(le0 pool, vg0 continuation) {
        super(continuation);
        this.pool = pool;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine in H that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return pool.H(false, null, this);
    }

}
