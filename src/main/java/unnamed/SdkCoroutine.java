/*
 * Wraps the creation of an SdkConfig as a two-argument suspend lambda that completes without
 * suspending.
 */
package unnamed;

import ads_mobile_sdk.SdkConfig;

public final class SdkCoroutine extends SuspendLambdaBase implements Function2Callback {
    public SdkCoroutine(int arity, ContinuationCallback continuationCallback) {
        super(arity, continuationCallback);
    }

    @Override
    public final ContinuationCallback create(ContinuationCallback continuationCallback, Object obj) {
        return new SdkCoroutine(2, continuationCallback);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SdkConfig config = (SdkConfig) obj;
        ContinuationCallback continuationCallback = (ContinuationCallback) obj2;
        // Each invoke builds a fresh instance bound to the given continuation and runs its body at
        // once with Unit.
        return new SdkCoroutine(2, continuationCallback).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown before any config is created.
        ResultChecks.throwOnFailure(obj);
        SdkConfig config = SdkConfig.create();
        config.getClass();
        return config;
    }
}
