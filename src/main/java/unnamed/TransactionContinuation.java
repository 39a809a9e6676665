/*
 * Holds the state of a suspended PassthroughConnection.transaction call; invokeSuspend stores the
 * result, sets the sign bit of label and calls transaction again with this object.
 */
package unnamed;

@ContinuationMetadata(c = "androidx.room.coroutines.PassthroughConnection", f =
        "PassthroughConnectionPool.kt", l = 127, m = "transaction")
public final class TransactionContinuation<R> extends ContinuationBase {
    public int spilledInt;
    public Object result;
    public int label;
    public final PassthroughConnection owner;

    public TransactionContinuation(PassthroughConnection connection, ContinuationBase completion) {
        super(completion);
        owner = connection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR with Integer.MIN_VALUE keeps the lower 31 bits: label 1 becomes -2147483647.
        label = label | Integer.MIN_VALUE;
        return owner.transaction(null, null, this);
    }
}
