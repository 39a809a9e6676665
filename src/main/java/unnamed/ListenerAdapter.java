/*
 * One adapter serves two callbacks, and each casts target to the type it needs. An interstitial
 * load result records the ad state on a SplashActivity and asks it to decide on navigation. A
 * preference click opens the system notification settings for this app from a SettingsFragment.
 * Each callback needs target to be the matching type, otherwise its cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.preference.Preference;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilanix.batterymeter.ui.activities.SplashActivity;

public final class ListenerAdapter implements AdLoadCallback, Preference.OnPreferenceClickListener {
    /**
     * Cast to SplashActivity by onInterstitialLoaded and to SettingsFragment by onPreferenceClick.
     */
    public final Object target;

    public ListenerAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public void onInterstitialLoaded(boolean z) {
        SplashActivity activity = (SplashActivity) this.target;
        Log.d("SplashActivity", "Interstitial load result: " + z);
        activity.interstitialState = z ? AdState.LOADED : AdState.FAILED;
        activity.evaluateAndNavigate();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) this.target;
        try {
            Context context = fragment.getContext();
            if (context != null) {
                Intent intent = new Intent();
                // From API 26 the package is passed in the platform extra. The app_package and
                // app_uid extras below are added on every API level.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().getPackageName());
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                }
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, including no activity able to handle the intent, is recorded in
            // Crashlytics and does not crash the app.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The click counts as handled even when the context was null or the launch failed.
        return true;
    }
}
