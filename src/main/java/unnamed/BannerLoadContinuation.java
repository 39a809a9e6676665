/*
 * Runs one of four coroutine bodies chosen by classId, sharing the create, invoke and
 * invokeSuspend plumbing of nr3. Body 0 installs a Banner's view into an AdRequestor, body 1
 * starts a PayloadCollector through ry.c on a context derived from this coroutine's own, body 2
 * opens a PendingAdResult, hands it to a block and returns its awaited value, and body 3 calls
 * warmup on a client and reports failures through the WarmupParams logger. create copies target
 * and argument into a fresh instance for the same body, and invoke creates one and runs its
 * invokeSuspend at once with b24.a.
 */
package unnamed;

import ads_mobile_sdk.AdLog;
import ads_mobile_sdk.AdResult;
import ads_mobile_sdk.AdResultSource;
import ads_mobile_sdk.AdSinkWrapper;
import ads_mobile_sdk.ContextKeys;
import ads_mobile_sdk.ErrorReporter;
import ads_mobile_sdk.PayloadCollector;
import ads_mobile_sdk.PendingAdResult;
import ads_mobile_sdk.SdkCoroutines;
import ads_mobile_sdk.WarmupParams;
import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class BannerLoadContinuation extends nr3 implements ah1 {
    // Selects which of the merged coroutine bodies this instance runs.
    public final int classId;
    /**
     * Second input of the chosen body: a Banner, a PayloadInput, an mg1 block or WarmupParams,
     * matching classId 0 to 3.
     */
    public final Object argument;
    /**
     * Not final because body 2 receives its AdResult only after construction, through create or
     * invoke.
     */
    public Object target;

    public BannerLoadContinuation(Object target, Object argument, tg0 continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Used only for body 2; target stays null until create or invoke assigns the receiver to it.
     */
    public BannerLoadContinuation(tg0 continuation, mg1 block) {
        super(2, continuation);
        this.classId = 2;
        this.argument = block;
    }

    @Override
    public final tg0 create(tg0 continuation, Object value) {
        switch (this.classId) {
            case 0:
                BannerLoadContinuation bannerLoadContinuation = new BannerLoadContinuation(
                        (AdRequestor) this.target, (Banner) this.argument, continuation, 0);
                return bannerLoadContinuation;
            case 1:
                BannerLoadContinuation bannerLoadContinuation2 = new BannerLoadContinuation(
                        (PayloadDecoder) this.target, (PayloadInput) this.argument, continuation, 1);
                return (BannerLoadContinuation) bannerLoadContinuation2;
            case 2:
                BannerLoadContinuation bannerLoadContinuation3 =
                        new BannerLoadContinuation(continuation, (mg1) this.argument);
                // Only body 2 keeps the incoming value, as its AdResult; the other branches ignore
                // value.
                bannerLoadContinuation3.target = value;
                return (BannerLoadContinuation) bannerLoadContinuation3;
            default:
                // Any classId other than 0, 1 or 2 produces a copy running body 3.
                BannerLoadContinuation bannerLoadContinuation4 = new BannerLoadContinuation(
                        (ll0$a) this.target, (WarmupParams) this.argument, continuation, 3);
                return bannerLoadContinuation4;
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        switch (this.classId) {
            case 0:
                return ((BannerLoadContinuation) create((tg0) completion, receiver)).invokeSuspend(
                        b24.a);
            case 1:
                return ((BannerLoadContinuation) create((tg0) completion, receiver)).invokeSuspend(
                        b24.a);
            // Builds the instance directly rather than through create, with the same result as
            // create's case 2.
            case 2:
                AdResult result = (AdResult) receiver;
                tg0 continuation = (tg0) completion;
                mg1 block = (mg1) this.argument;
                BannerLoadContinuation lambda = new BannerLoadContinuation(continuation,
                        block);
                lambda.target = result;
                return lambda.invokeSuspend(b24.a);
            default:
                return ((BannerLoadContinuation) create((tg0) completion, receiver)).invokeSuspend(
                        b24.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int classId = this.classId;
        Object arg = this.argument;
        switch (classId) {
            case 0:
                m53.b(result);
                AdRequestor adRequestor = (AdRequestor) this.target;
                Banner banner = (Banner) arg;
                int classInit = AdRequestor.$r8$clinit;
                Context context = adRequestor.getContext();
                // The view is requested with an Activity only when the requestor's context is one;
                // otherwise the parameterless getView is used.
                Activity activity =
                        context instanceof Activity ? (Activity) context : null;
                // Old children are removed and the banner and size recorded before updateLayout,
                // so the layout is computed for the new ad size.
                adRequestor.removeAllViews();
                adRequestor.banner = banner;
                adRequestor.size = banner.getAdSize();
                adRequestor.updateLayout();
                View view =
                        activity == null ? banner.getView() : banner.getView(activity);
                // Android's addView refuses a child that already has a parent, so a view still
                // attached elsewhere is logged and detached first.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    String source = banner.getResponseInfo().responseSource();
                    AdLogger logger = AdLog.logger;
                    AdLog.warn(
                            "Banner view provided from "
                                    + source
                                    + " already has a parent view. Removing its old parent.",
                            null);
                    ((ViewGroup) parent).removeView(view);
                }
                adRequestor.addView(view);
                return b24.a;
            case 1:
                m53.b(result);
                SdkDispatcher dispatcher = SdkCoroutines.dispatcher;
                // The context passed to ry.c drops three keys, including the dispatcher key, from
                // the combined context; the result of ry.c is discarded and the body returns
                // b24.a.
                ry.c(
                        th0.a(
                                ih0.a.a_2.c(ul2.b, getContext())
                                        .minusKey(ContextKeys.dispatcherKey)
                                        .minusKey(nh0.a.a)
                                        .minusKey(dw1.a.a)),
                        null,
                        null,
                        new PayloadCollector(
                                (PayloadDecoder) this.target, (PayloadInput) arg, null),
                        3);
                return b24.a;
            case 2:
                m53.b(result);
                AdResultSource adResult = (AdResult) this.target;
                mg1 block = (mg1) arg;
                // The block writes into the pending result through an AdSinkWrapper, and the body
                // returns whatever pending.await() yields, cast to AdResult.
                PendingAdResult pending = (PendingAdResult) adResult.open();
                block.invoke(new AdSinkWrapper(pending));
                return (AdResult) pending.await();
            default:
                m53.b(result);
                try {
                    jl0 client = (ll0$a) this.target;
                    // A RemoteException from warmup is swallowed here, while any other exception
                    // reaches the outer catch, is wrapped in a new Exception and logged under the
                    // warmup call's name.
                    try {
                        client.a.warmup(0L);
                    } catch (RemoteException ignored) {
                    }
                } catch (Exception e) {
                    ErrorSink logger = ((WarmupParams) arg).logger;
                    Exception wrapped = new Exception(e);
                    ((ErrorReporter) logger).log("CustomTabsClient.warmup", wrapped);
                }
                return b24.a;
        }
    }
}
