/*
 * Handles clicks for two screens, with kind choosing the branch. On the overlay-permission step,
 * the click either closes the activity, or records the grant and then opens a one-time tutorial or
 * the upgrade flow, or asks for the permission in a dialog. On the widget gallery card, it pins
 * the current-graph widget when the app is unlocked and opens the upgrade flow otherwise. The
 * shared BatteryPrefs preferences must be initialised before the click.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;
import com.prilanix.batterymeter.widget.CurrentGraphWidgetProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves two screens; kind picks the branch, and target must have the type
 * that branch casts to, or a ClassCastException follows. Kind 0 is the permission step's continue
 * button, any other kind the widget gallery's current-graph card.
 */
public final class ClickDispatcher2 implements View.OnClickListener {

    // Selects which click handler runs for the target object.
    public final int kind;
    public final Object target;

    public ClickDispatcher2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Only kind 0 has its own branch; every other value is handled as the widget screen.
        switch (i) {
            case 0:
                OverlayPermissionActivity overlayPermissionActivity = (OverlayPermissionActivity) obj;
                // When the activity was opened with fromSettings set, the click only closes it and
                // writes no preference.
                if (overlayPermissionActivity.fromSettings) {
                    overlayPermissionActivity.finish();
                } else if (Settings.canDrawOverlays(overlayPermissionActivity)) {
                    // Every read of BatteryPrefs.prefs checks for null and throws Kotlin's
                    // uninitialized-property exception, so the throw null after it is never
                    // reached.
                    SharedPreferences sharedPreferences = BatteryPrefs.prefs;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPref");
                        throw null;
                    }
                    SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                    // Stores true under a fixed key only once the overlay permission is held;
                    // apply() commits asynchronously.
                    editorEdit.putBoolean("j65kl7j756k6l6756j", true);
                    editorEdit.apply();
                    PermissionTutorials.Manufacturer manufacturerDetectManufacturer = PermissionTutorials.detectManufacturer();
                    PermissionTutorials.Manufacturer manufacturer = PermissionTutorials.Manufacturer.XIAOMI;
                    // Only Xiaomi devices can get the extra setup tutorial, and only the first
                    // time.
                    if (manufacturerDetectManufacturer == manufacturer) {
                        SharedPreferences shownPrefs = BatteryPrefs.prefs;
                        if (shownPrefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mPref");
                            throw null;
                        }
                        if (!shownPrefs.getBoolean("aod_setup_steps_shown", false)) {
                            SharedPreferences updatePrefs = BatteryPrefs.prefs;
                            if (updatePrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                                throw null;
                            }
                            // The shown flag is saved before the launch, so a later click skips
                            // the tutorial and goes to openUpgrade.
                            updatePrefs.edit().putBoolean("aod_setup_steps_shown", true).apply();
                            LogUtils.logEvent("charging_screen_setup_steps", null, null, 254);
                            // The tutorial is started through overlaySettingsLauncher, so its
                            // result comes back to the activity, and the return skips openUpgrade.
                            overlayPermissionActivity.overlaySettingsLauncher.launch(new Intent(overlayPermissionActivity, AdditionalPermsTutorialActivity.class));
                            return;
                        }
                    }
                    // Reached on non-Xiaomi devices or once the tutorial flag is already set.
                    overlayPermissionActivity.openUpgrade();
                } else {
                    // Without the permission a dialog is shown; theme id 0 makes the builder take
                    // the dialog theme from the context.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(overlayPermissionActivity, 0);
                    dialogBuilder.setTitle(R.string.overlay_required_title);
                    dialogBuilder.setMessage(R.string.overlay_required_message);
                    // The positive button opens the overlay permission settings; the skip choice goes to
                    // OverlayPermissionClickListener.
                    dialogBuilder.setPositiveButton(R.string.setup_now, (dialog, which) -> overlayPermissionActivity.overlaySettingsLauncher.launch(
                                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + overlayPermissionActivity.getPackageName()))))
                            .setNegativeButton(R.string.skip_for_now, new OverlayPermissionClickListener(overlayPermissionActivity))
                            .show();
                }
                break;
            default:
                WidgetFragment widgetFragment = (WidgetFragment) obj;
                // A locked app always goes to the upgrade flow instead of pinning.
                if (!BatteryPrefs.isUnlocked()) {
                    widgetFragment.openUpgrade();
                } else {
                    widgetFragment.requestPinWidget(CurrentGraphWidgetProvider.class);
                }
                break;
        }
    }
}
