/*
 * Maps a failure to a follow-up future. When the owner's m is false, the throwable comes back as a
 * failed future; otherwise the owner's d.d() result is transformed by ErrorRecoveryContinuation on
 * the inline executor.
 */
package unnamed;

public final class ErrorRecoveryFunction implements FutureFunction {
    public final ads_mobile_sdk.el3 source;

    public ErrorRecoveryFunction(ads_mobile_sdk.el3 owner) {
        this.source = owner;
    }

    @Override
    public final Session apply(Object obj) {
        Throwable th = (Throwable) obj;
        ads_mobile_sdk.el3 owner = this.source;
        if (!owner.m) {
            return CompletedFutures.failed(th);
        }
        return FutureChains.transform(owner.d.d(), new ErrorRecoveryContinuation(owner), InlineExecutor.INSTANCE);
    }
}
