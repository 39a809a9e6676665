package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;
import com.prilanix.batterymeter.widget.CurrentGraphWidgetProvider;

/**
 * One listener class serves three screens; kind picks the branch, and target must have the type
 * that branch casts to, or a ClassCastException follows.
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
        // Only kinds 0 and 1 have their own branches; every other value is handled as the widget
        // screen.
        switch (i) {
            case 0:
                OverlayPermissionActivity overlayPermissionActivity = (OverlayPermissionActivity) obj;
                int flags = OverlayPermissionActivity.DEFAULT_FLAGS;
                // When the screen was opened from settings, the button just closes it without
                // checking the permission.
                if (overlayPermissionActivity.fromSettings) {
                    overlayPermissionActivity.finish();
                } else if (Settings.canDrawOverlays(overlayPermissionActivity)) {
                    BatteryPrefs.instance.getClass();
                    SharedPreferences sharedPreferences = BatteryPrefs.prefs;
                    // BatteryPrefs.prefs must be initialised before any click; each read repeats
                    // this check and throws rather than continuing.
                    if (sharedPreferences == null) {
                        KotlinChecks.throwUninitializedProperty("mPref");
                        throw null;
                    }
                    SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                    // apply() saves asynchronously, so the flow continues without waiting for the
                    // write.
                    editorEdit.putBoolean("j65kl7j756k6l6756j", true);
                    editorEdit.apply();
                    PermissionTutorials.Manufacturer manufacturerDetectManufacturer = PermissionTutorials.detectManufacturer();
                    PermissionTutorials.Manufacturer manufacturer = PermissionTutorials.Manufacturer.XIAOMI;
                    // Only on Xiaomi devices, and only the first time, the tutorial opens instead
                    // of the upgrade screen; the shown flag is stored before launching so later
                    // clicks skip it.
                    if (manufacturerDetectManufacturer == manufacturer) {
                        SharedPreferences shownPrefs = BatteryPrefs.prefs;
                        if (shownPrefs == null) {
                            KotlinChecks.throwUninitializedProperty("mPref");
                            throw null;
                        }
                        if (!shownPrefs.getBoolean("aod_setup_steps_shown", false)) {
                            SharedPreferences updatePrefs = BatteryPrefs.prefs;
                            if (updatePrefs == null) {
                                KotlinChecks.throwUninitializedProperty("mPref");
                                throw null;
                            }
                            PrefsUtils.putBoolean(updatePrefs, "aod_setup_steps_shown", true);
                            Analytics.logEvent("charging_screen_setup_steps", null, null, 254);
                            overlayPermissionActivity.tutorialLauncher.launch(new Intent(overlayPermissionActivity, AdditionalPermsTutorialActivity.class), null);
                            return;
                        }
                    }
                    overlayPermissionActivity.openUpgrade();
                } else {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(overlayPermissionActivity, 0);
                    dialogBuilder.setTitle(R.string.overlay_required_title);
                    dialogBuilder.setMessage(R.string.overlay_required_message);
                    // The positive button gets no listener here; the skip choice goes to
                    // OverlayPermissionClickListener.
                    dialogBuilder.setPositiveButton(R.string.setup_now, null)
                            .setNegativeButton(R.string.skip_for_now, new OverlayPermissionClickListener(overlayPermissionActivity))
                            .show();
                }
                break;
            case 1:
                androidx.media3.ui.c.g holder = (androidx.media3.ui.c.g) obj;
                androidx.media3.ui.c owner = holder.this$0;
                RecyclerView.Adapter bindingAdapter = holder.s;
                // Position stays -1 unless every reference is set, a position is reported and the
                // stored adapter is the attached one; -1 then reaches the dismiss branch.
                int position = -1;
                if (bindingAdapter != null) {
                    RecyclerView recyclerView = holder.r;
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            int adapterPosition = holder.r.E(holder);
                            if (adapterPosition != -1 && holder.s == adapter) {
                                position = adapterPosition;
                            }
                        }
                    }
                }
                float[] staticValues = androidx.media3.ui.c.H0;
                View anchorView = owner.G;
                // Positions 0 and 1 open different adapters at the same anchor view; any other
                // value, including -1, dismisses.
                if (position == 0) {
                    androidx.media3.ui.c.e firstAdapter = owner.n;
                    // getClass() serves as a null check on the anchor view before it is passed on.
                    anchorView.getClass();
                    owner.d(firstAdapter, anchorView);
                } else if (position != 1) {
                    owner.r.dismiss();
                } else {
                    androidx.media3.ui.c.b secondAdapter = owner.p;
                    anchorView.getClass();
                    owner.d(secondAdapter, anchorView);
                }
                break;
            default:
                WidgetFragment widgetFragment = (WidgetFragment) obj;
                BatteryPrefs.instance.getClass();
                // If BatteryPrefs reports it is not initialised, the upgrade screen opens in place
                // of pinning the graph widget.
                if (!BatteryPrefs.isUnlocked()) {
                    widgetFragment.openUpgrade();
                } else {
                    widgetFragment.pinWidget(CurrentGraphWidgetProvider.class);
                }
                break;
        }
    }
}
