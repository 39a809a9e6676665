/*
 * One class serves several unrelated callback roles, and which interface method is called decides
 * what mValue must hold. It can be an AtomicReference for results, a ServiceHub for the deferred
 * deep link reply, a ReportTask for the settings continuation, a billing bridge, a File, or an
 * AppHolder. mType affects only toString, where type 0 holders print their stored name, as the
 * three shared constants do. Each method casts mValue to the type it needs, so calling another
 * role's method on a holder throws ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTypeHolder implements Callback4, TaskContinuation, RequestCallback, Callback3, ChannelSource, InstanceFactory {

    /**
     * All three are type 0 with a String value, so toString returns ENABLED, DISABLED or
     * DESTROYED.
     */
    public static final MultiTypeHolder ENABLED = new MultiTypeHolder(0, "ENABLED");
    public static final MultiTypeHolder DISABLED = new MultiTypeHolder(0, "DISABLED");
    public static final MultiTypeHolder DESTROYED = new MultiTypeHolder(0, "DESTROYED");

    public final int mType;
    public Object mValue;

    public MultiTypeHolder() {
        mType = 1;
    }

    public MultiTypeHolder(final int i, final Object o) {
        mType = i;
        mValue = o;
    }

    /**
     * The string argument is ignored. Only the task is kept, so that apply can read its
     * controller.
     */
    public MultiTypeHolder(final ReportTask task, final String s) {
        mType = 2;
        mValue = task;
    }

    /**
     * Stores the outcome into the AtomicReference held in mValue, replacing any earlier one.
     */
    @Override
    public void onResult(final Outcome outcome) {
        ((AtomicReference) this.mValue).set(outcome);
    }

    /**
     * Handles the deferred deep link HTTP reply. Statuses 200, 204 and 304 go on; any other
     * status, or a non-null exception, only logs a warning. On success the link must be non-empty
     * and open in some installed activity. Then a campaign event is logged, the link is saved to
     * preferences and a broadcast goes out.
     */
    @Override
    public void onResponse(int n, final Throwable exception, final byte[] bytes) {
        final ServiceHub hub = (ServiceHub) mValue;
        final EventLog log = hub.log;
        if (n != 200 && n != 204) {
            if (n != 304) {
                ServiceHub.requireLog(log);
                log.warn.logTwo(n, exception, "Network Request for Deferred Deep Link failed. response, exception");
                return;
            }
            n = 304;
        }
        if (exception == null) {
            final PersistedState state = hub.state;
            ServiceHub.requireInitialized(state);
            // Marked fetched before the body is examined, so empty, unparsable or invalid replies
            // still count as fetched.
            state.deepLinkFetched.set(true);
            if (bytes != null && bytes.length != 0) {
                final String s = new String(bytes);
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    final String optString = jsonObject.optString("deeplink", "");
                    if (TextUtils.isEmpty(optString)) {
                        ServiceHub.requireLog(log);
                        log.verbose.log("Deferred Deep Link is empty.");
                        return;
                    }
                    final String optString2 = jsonObject.optString("gclid", "");
                    final String optString3 = jsonObject.optString("gbraid", "");
                    final String optString4 = jsonObject.optString("gad_source", "");
                    final double optDouble = jsonObject.optDouble("timestamp", 0.0);
                    final Bundle bundle = new Bundle();
                    final HubComponent checker = hub.linkChecker;
                    ServiceHub.requireInitialized(checker);
                    final ServiceHub checkerHub = (ServiceHub) checker.hub;
                    if (!TextUtils.isEmpty(optString)) {
                        final Context context = checkerHub.context;
                        // The link counts as valid only if the package manager finds at least one
                        // activity that can VIEW its URI. Otherwise the code falls through to the
                        // validation warning below.
                        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(optString)), 0);
                        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                            // gbraid and gad_source are added only when non-empty, but gclid is
                            // always put, even as an empty string. For the example above, the
                            // bundle holds gclid g1 and _cis ddp.
                            if (!TextUtils.isEmpty(optString3)) {
                                bundle.putString("gbraid", optString3);
                            }
                            if (!TextUtils.isEmpty(optString4)) {
                                bundle.putString("gad_source", optString4);
                            }
                            bundle.putString("gclid", optString2);
                            bundle.putString("_cis", "ddp");
                            // The campaign event is logged before persisting, so it is sent even
                            // if saving the link fails afterwards.
                            hub.events.logEvent("auto", "_cmp", bundle);
                            if (!TextUtils.isEmpty(optString)) {
                                try {
                                    final SharedPreferences.Editor edit = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit();
                                    edit.putString("deeplink", optString);
                                    // The double timestamp is stored as its raw long bits, so
                                    // reading it back needs Double.longBitsToDouble rather than a
                                    // plain long.
                                    edit.putLong("timestamp", Double.doubleToRawLongBits(optDouble));
                                    // commit writes synchronously. If it returns false, the method
                                    // returns without broadcasting.
                                    if (!edit.commit()) {
                                        return;
                                    }
                                }
                                catch (final RuntimeException ex) {
                                    final EventLog checkerLog = ((ServiceHub) checker.hub).log;
                                    ServiceHub.requireLog(checkerLog);
                                    checkerLog.error.logOne(ex, "Failed to persist Deferred Deep Link. exception");
                                    return;
                                }
                                final Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                                final Context context3 = checkerHub.context;
                                // Below API 34 a plain broadcast is sent. From 34 on, it goes out
                                // with a BroadcastOptions bundle built by the helpers.
                                if (Build.VERSION.SDK_INT < 34) {
                                    context3.sendBroadcast(intent);
                                    return;
                                }
                                BroadcastHelper.sendWithOptions(context3, intent, BroadcastOptionsHelper.configure(BroadcastOptions.makeBasic()).toBundle());
                                return;
                            }
                            return;
                        }
                    }
                    ServiceHub.requireLog(log);
                    log.warn.logThree("Deferred Deep Link validation failed. gclid, gbraid, deep link", optString2, optString3, optString);
                }
                catch (final JSONException ex2) {
                    ServiceHub.requireLog(log);
                    log.error.logOne((Object)ex2, "Failed to parse the Deferred Deep Link response. exception");
                }
                return;
            }
            ServiceHub.requireLog(log);
            log.verbose.log("Deferred Deep Link response empty.");
            return;
        }
        ServiceHub.requireLog(log);
        log.warn.logTwo(n, exception, "Network Request for Deferred Deep Link failed. response, exception");
    }

    /**
     * Continuation that runs with the fetched settings. Null settings log a warning and yield an
     * already completed task with a null result. Otherwise it returns a task that waits for both
     * sending pending reports and the coordinator's send on the worker's executor.
     */
    @Override
    public PendingTask apply(final Object o) {
        final AppSettings settings = (AppSettings) o;
        final ReportController controller = ((ReportTask) mValue).controller;
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return TaskUtil.completed((Object)null);
        }
        final ReportFilter filter = ReportController.DEFAULT_FILTER;
        return TaskUtil.whenAll(Arrays.asList(controller.sendPendingReports(), controller.coordinator.send(null, controller.worker.executor)));
    }

    /**
     * getClass makes a null argument fail with NullPointerException before it reaches the bridge.
     */
    @Override
    public void onBillingResult(final com.android.billingclient.api.d d) {
        final BillingBridge bridge = (BillingBridge) mValue;
        d.getClass();
        bridge.deliver(d);
    }

    /**
     * Opens a new stream on the held File on each call, so it throws FileNotFoundException when
     * the file is missing. The caller owns the returned channel and must close it.
     */
    @Override
    public FileChannel openChannel() throws FileNotFoundException {
        return new FileInputStream((File) mValue).getChannel();
    }

    /**
     * Builds a new AppScope on each call from the holder's application.
     */
    @Override
    public Object create() {
        return new AppScope((Application) ((AppHolder) mValue).application);
    }

    /**
     * Only type 0 holders carry a String value. Every other type falls back to Object's identity
     * string.
     */
    @Override
    public String toString() {
        switch (mType) {
            case 0:
                return (String) mValue;
            default:
                return super.toString();
        }
    }
}
