package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.PermissionTutorialActivity;

/**
 * Kind 0 closes the tutorial (toolbar navigation); kind 1 opens the system screen where the
 * tutorial's permission is granted: the overlay permission for the overlay tutorial, the app's
 * details for the vendor's additional permissions.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public TutorialClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public TutorialClickListener(PermissionTutorialActivity activity, int kind) {
        this(kind, activity);
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        boolean additional = activity instanceof PermissionTutorialActivity
                && ((PermissionTutorialActivity) activity).tutorialType == PermissionTutorials.TutorialType.ADDITIONAL_PERMS;
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        activity.startActivity(new Intent(additional ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                : Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));
    }
}
