/*
 * One listener serves two screens and picks its action by the runtime type of target, not by kind.
 * On About it opens a mail composer through a chooser, with the device model in the subject. On
 * the charging animation screen it hands off to the companion's launchMediaApp. Any other target
 * makes the click do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.activities.about.AboutActivity;

/**
 * Shared click listener; About's report-bugs row mails support with a bug-report subject. On the
 * charging screen (kind 1) the album art opens the media app.
 */
public final class ReportBugsClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ReportBugsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (target instanceof AboutActivity) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example"));
            // Build.MODEL gives the device model, so reports tell devices apart.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Bug report - " + android.os.Build.MODEL);
            try {
                // If no app can take the mailto intent, startActivity throws. The catch reports
                // that to Crashlytics, so the click cannot crash the screen.
                activity.startActivity(Intent.createChooser(intent, null));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (target instanceof BatteryChargingAnimationActivity) {
            BatteryChargingAnimationActivity.Companion.launchMediaApp((BatteryChargingAnimationActivity) target);
        }
    }
}
