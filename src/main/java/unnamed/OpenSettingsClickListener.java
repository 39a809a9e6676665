/*
 * Sends the user to the system's app-details page for this app when the view is tapped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;

/** Opens the app's details, where the vendor's additional permissions are granted. */
public final class OpenSettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final AdditionalPermsTutorialActivity activity;

    public OpenSettingsClickListener(int kind, AdditionalPermsTutorialActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The "package:" URI names this app's own package. The tutorial stays on the back stack,
        // so leaving settings returns to it. No result is awaited.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
