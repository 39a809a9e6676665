/*
 * Continuation state for ChargeHistoryFragment's suspending observeWhileActive call, keeping the
 * scope, flow, last result and resume label across suspensions.
 */
package unnamed;

@CoroutineDebugInfo(c = "com.prilanix.batterymeter.ui.fragments.chargehistory.ChargeHistoryFragment", f = "ChargeHistoryFragment.kt", l = 214, m = "observeWhileActive", v = 2)
public final class ObserveWhileActiveContinuation<T> extends vg0 {
    public ObserverScope scope;
    public CallbackConsumer flow;
    public Object result;
    public int resumeLabel;
    public final ChargeHistoryFragment owner;

    public ObserveWhileActiveContinuation(ChargeHistoryFragment owner,
                                          vg0 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of the label follows the Kotlin coroutine convention for a resumed
        // call; observeWhileActive is re-entered with null arguments and this continuation, which
        // carries the stored state.
        this.resumeLabel |= 0x80000000;
        return this.owner.observeWhileActive(null, null, this);
    }
}
