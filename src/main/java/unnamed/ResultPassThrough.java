/*
 * Continuation step that checks the resumed result with Results.checkResult and returns it
 * unchanged.
 */
package unnamed;

public final class ResultPassThrough extends RestrictedContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        Results.checkResult(obj);
        return obj;
    }

    public ResultPassThrough(Resumable continuation) {
        super(continuation);
    }
}
