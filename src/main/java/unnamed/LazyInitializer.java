/*
 * Deferred action chosen by variant. Variant 0 starts a PendingWork and returns EmptyResult,
 * variant 1 resolves a file for the given Context, and any other value reads a boolean flag.
 */
package unnamed;

import android.content.Context;

public final class LazyInitializer extends AbstractLambda implements Action2 {
    public final int variant;
    public final Object target;

    public LazyInitializer(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.variant) {
            case 0:
                ((PendingWork) obj).start();
                return EmptyResult.INSTANCE;
            case 1:
                return ActivityHelper.resolveFile((Context) obj, "google_mobile_ads_anr_logs.pb");
            default:
                FlagSource flags = ((ads_mobile_sdk.t54) obj).e;
                // Boolean.FALSE is passed as the flag's default value.
                return (Boolean) flags.get("gads:startup_webview_during_initialization:enabled", Boolean.FALSE, ads_mobile_sdk.ur.a);
        }
    }
}
