/*
 * Adds nothing to its superclass: the only constructor forwards all sixteen arguments, including
 * the request work timeout in milliseconds and the retry count, to the superclass constructor in
 * the same order.
 */
package unnamed;

public final class AdRequestImpl extends ads_mobile_sdk.xq {
    public AdRequestImpl(RequestSettings settings, ads_mobile_sdk.ic0 component, ads_mobile_sdk.d54 dependency,
            TaskScope scope, ads_mobile_sdk.x81 runner, ads_mobile_sdk.um module,
            ads_mobile_sdk.fy3 signalsService, RequestTracker tracker, ads_mobile_sdk.a83 adapter,
            long requestWorkTimeoutMs, int requestRetryCount, ads_mobile_sdk.l2 listener,
            ads_mobile_sdk.uz store, ads_mobile_sdk.uh3 handler, String label, ads_mobile_sdk.tq2 policy) {
        super(settings, component, dependency, scope, runner, module, signalsService, tracker, adapter,
                requestWorkTimeoutMs, requestRetryCount, listener, store, handler, label, policy);
    }
}
