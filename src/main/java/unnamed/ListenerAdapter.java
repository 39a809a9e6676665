package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.preference.Preference;

import com.prilanix.batterymeter.ui.activities.SplashActivity;

/**
 * Serves several callback interfaces. Each method casts target to the type it expects and fails
 * with ClassCastException otherwise.
 */
public final class ListenerAdapter implements ListenerDispatcher.Event, AdLoader.Callback, Preference.OnPreferenceClickListener, ObjectConsumer {
    public final Object target;

    public ListenerAdapter(Object obj) {
        this.target = obj;
    }

    public void onInterstitialLoaded(boolean z) {
        SplashActivity activity = (SplashActivity) this.target;
        Log.d("SplashActivity", "Interstitial load result: " + z);
        // Success and failure both move the splash on, so a failed ad load does not stall it.
        activity.adLoadState = z ? AdLoadState.LOADED : AdLoadState.FAILED;
        activity.continueIfReady();
    }

    @Override
    public void accept(Object obj) {
        ((CommonUtils.EventSink) this.target).onEvent((ResultEvent) obj);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentBase fragment = (NotificationPreferencesFragment) this.target;
        try {
            Context context = fragment.getHostContext();
            // With no host context nothing opens, but the click still counts as handled.
            if (context != null) {
                Intent intent = new Intent();
                // From API 26 the package goes in the platform extra. The app_package and app_uid
                // extras are added on every version.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireHostContext().getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure opening settings is recorded, not thrown.
            CrashReporter.getInstance().recordException(e);
        }
        return true;
    }

    @Override
    public void invoke(Object obj) {
        PlayerHost.PlayerListener playerListener = (PlayerHost.PlayerListener) obj;
        PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
        playerListener.onPlaybackChanged(playbackInfo.errorCode, playbackInfo.playWhenReady);
    }
}
