/*
 * Binds a function reference to a ChangeObserver receiver; invoke casts its two arguments and runs
 * the transform through withTransaction with that observer and the continuation.
 */
package unnamed;

public final class ChangeFunctionReference extends FunctionReferenceImpl implements Function2 {
    public ChangeFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object transform, Object continuation) {
        Function1 function1 = (Function1) transform;
        return TransactionHelperKt.withTransaction((Continuation) continuation, function1, (ChangeObserver) this.receiver);
    }
}
