/*
 * Serves two unrelated callbacks through one stored target, which each method casts to a different
 * type. onResult treats the target as the sound settings fragment. On an OK activity result it
 * reads the picked ringtone URI. With no URI it stores an empty string as the ringtone URI and
 * refreshes the summary; with a URI it launches a save job in the fragment's lifecycle scope.
 * onAnalyticsConnectorAvailable treats the target as the analytics proxy: it registers a listener
 * under the "clx" origin, then "crash", and on success wires a breadcrumb receiver and blocking
 * event logger into both the listener and the proxy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Iterator;

public final class CallbackAdapter implements DeferredDependency.AvailabilityHandler, ActivityResultListener {
    /**
     * Cast to the fragment in onResult and to the analytics proxy in
     * onAnalyticsConnectorAvailable, so the creator must pass the type matching the callback it
     * uses or a ClassCastException follows.
     */
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(Object obj) {
        SoundSettingsFragment fragment = (SoundSettingsFragment) this.target;
        ActivityResultData result = (ActivityResultData) obj;
        Uri uri = null;
        // -1 is Activity.RESULT_OK
        if (result.resultCode == -1) {
            Intent intent = result.data;
            if (intent != null) {
                uri = (Uri) intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
            }
            // Without a context nothing is stored or refreshed, even when a URI was picked.
            Context context = fragment.getContextOrNull();
            if (context != null) {
                if (uri == null) {
                    BatteryPrefs.setRingtoneUri("");
                    fragment.refreshRingtoneSummary();
                } else {
                    // Saving runs as a coroutine in the fragment's lifecycle scope; the job
                    // receives the URI, the context and the fragment.
                    CoroutineLauncher.launch(CasHelper.lifecycleScope(fragment), null, null, new SoundSettingsFragment.SaveRingtoneJob(uri, context, fragment, null), 3);
                }
            }
        }
    }

    @Override
    public void onAnalyticsConnectorAvailable(DependencyProvider provider) {
        AnalyticsProxy proxy = (AnalyticsProxy) this.target;
        Logger logger = Logger.DEFAULT;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsClient client = (AnalyticsClient) provider.get();
        OriginEventLogger originLogger = new OriginEventLogger(client);
        AnalyticsListener listener = new AnalyticsListener();
        ListenerHandle handle = client.registerListener("clx", listener);
        if (handle == null) {
            // 3 is Log.DEBUG, so this message appears only when debug logging is enabled for the
            // tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            // Fall back to the older "crash" origin
            handle = client.registerListener("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // Both origins failed, so the proxy keeps its previous breadcrumb source and event logger.
        if (handle == null) {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
            return;
        }
        logger.debug("Registered Firebase Analytics listener.");
        BreadcrumbReceiver receiver = new BreadcrumbReceiver();
        BlockingEventLogger wrapper = new BlockingEventLogger(originLogger);
        // Holding the proxy's lock makes copying its existing breadcrumb handlers and replacing
        // its source and logger one step for any other block synchronized on the proxy.
        synchronized (proxy) {
            Iterator it = proxy.breadcrumbHandlers.iterator();
            while (it.hasNext()) {
                receiver.registerHandler((BreadcrumbHandler) it.next());
            }
            listener.breadcrumbReceiver = receiver;
            listener.originReceiver = wrapper;
            proxy.breadcrumbSource = receiver;
            proxy.eventLogger = wrapper;
        }
    }
}
