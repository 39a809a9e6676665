/*
 * Job node that passes the cancellation cause to the wrapped handler when the job is cancelled;
 * isCancelling always reports false.
 */
package unnamed;

public final class ErrorHandlerContinuation extends JobNode {
    public final Function1<Throwable, Unit> handler;

    public ErrorHandlerContinuation(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public final boolean isCancelling() {
        return false;
    }

    @Override
    public final void onJobCancelled(Throwable cause) {
        this.handler.invoke(cause);
    }
}
