/*
 * Continuation step that passes its result to b53.b and then returns that same result.
 */
package unnamed;

public final class ResultUnwrapContinuation extends vg0 {
    @Override
    public final Object invokeSuspend(Object result) {
        b53.b(result);
        return result;
    }

    public ResultUnwrapContinuation(tg0 completion, jh0 context) {
        super(completion, context);
    }
}
