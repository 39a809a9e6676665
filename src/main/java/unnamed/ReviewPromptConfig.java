package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The review prompt of the charging screen. Whether it is on is a remote-config flag; this build
 * has no remote config (the library is not served), so the flag keeps its default, off.
 */
public final class ReviewPromptConfig {
    public static boolean isEnabled() {
        return false;
    }

    /** Opens the app's store listing so the user can rate it. */
    public static void showPrompt(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
