package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** About's rate row: the app's Play Store page (the link the app also shares). */
public final class RateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public RateClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        view(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    /** Opens a link with ACTION_VIEW (About's link rows); with nothing to answer it, the failure is recorded. */
    static void view(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
