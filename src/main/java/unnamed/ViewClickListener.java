/*
 * Routes clicks for several unrelated views through one listener class, choosing the behaviour by
 * the kind fixed at construction. Kind 0 forwards to an ActionHandler. Kind 1 runs the
 * overlay-permission onboarding step, and kind 2 turns a list row's position into a submenu or a
 * dismiss. Kind 3 adds a power widget or reports it as locked, and any other kind runs an optional
 * callback. target is cast to the type its kind expects only when a click arrives, so a mismatched
 * pair fails at click time rather than at construction.
 */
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
import com.prilanix.batterymeter.widget.PowerWidgetProvider;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Must be of the type the matching kind casts to: ActionHandler, OverlayPermissionActivity,
     * the media3 view holder, WidgetFragment, or a qy for any other kind.
     */
    public final Object target;
    /**
     * Values 0 to 3 select a dedicated branch; every other value falls through to the default
     * callback branch.
     */
    public final int kind;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((ActionHandler) target).handleClick();
                break;
            }
            case 1: {
                OverlayPermissionActivity activity = (OverlayPermissionActivity) target;
                int i = OverlayPermissionActivity.DEFAULT_ID;

                // When the activity was opened from settings, the click only closes it and runs no
                // permission logic.
                if (activity.fromSettings) {
                    activity.finish();
                    return;
                }
                if (Settings.canDrawOverlays(activity)) {
                    BatteryPrefs.INSTANCE.getClass();
                    SharedPreferences sharedPreferences = BatteryPrefs.prefs;
                    if (sharedPreferences == null) {
                        // Prefs must be initialised before the click; otherwise fs1.e is called
                        // with the field name and throw null ends the branch with a
                        // NullPointerException.
                        fs1.e("mPref");
                        throw null;
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The flag is saved before any navigation, so it is stored even when the
                    // tutorial path below returns early.
                    editor.putBoolean("j65kl7j756k6l6756j", true);
                    editor.apply();

                    // Xiaomi devices get the extra setup steps once
                    if (DeviceVendor.getVendor() == DeviceVendor.Vendor.XIAOMI) {
                        SharedPreferences sharedPreferences2 = BatteryPrefs.prefs;
                        if (sharedPreferences2 == null) {
                            fs1.e("mPref");
                            throw null;
                        }
                        // The shown flag is written before launching the tutorial, so it appears
                        // once; a later click on the same device skips to openUpgrade.
                        if (!sharedPreferences2.getBoolean("aod_setup_steps_shown", false)) {
                            SharedPreferences sharedPreferences3 = BatteryPrefs.prefs;
                            if (sharedPreferences3 == null) {
                                fs1.e("mPref");
                                throw null;
                            }
                            PrefUtils.putBoolean(sharedPreferences3, "aod_setup_steps_shown", true);
                            Analytics.logEvent$default("charging_screen_setup_steps", null, null, 254);
                            Intent intent = new Intent(activity, AdditionalPermsTutorialActivity.class);
                            // The early return keeps openUpgrade from running on the tutorial
                            // path.
                            activity.notificationPermissionLauncher.a(intent, null);
                            return;
                        }
                    }

                    activity.openUpgrade();
                } else {
                    // Without overlay permission a dialog is shown instead; the positive button
                    // gets no listener, while the skip button gets a SkipListener built with kind
                    // 1.
                    DialogBuilder dialogBuilder = new DialogBuilder(activity, 0);
                    dialogBuilder.setTitle(R.string.overlay_required_title);
                    dialogBuilder.setMessage(R.string.overlay_required_message);
                    dialogBuilder.setPositiveButton(R.string.setup_now, null)
                            .setNegativeButton(R.string.skip_for_now, new SkipListener(activity, 1))
                            .show();
                }
                break;
            }
            case 2: {
                androidx.media3.ui.c.g viewHolder = (androidx.media3.ui.c.g) target;
                androidx.media3.ui.c owner = viewHolder.this$0;
                // Stays -1 unless the holder is bound to the same adapter its RecyclerView
                // currently holds and E returns a real index.
                int position = -1;
                if (viewHolder.s != null) {
                    RecyclerView recyclerView = viewHolder.r;
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            int i = viewHolder.r.E(viewHolder);
                            if (i != -1 && viewHolder.s == adapter) {
                                position = i;
                            }
                        }
                    }
                }
                float[] values = androidx.media3.ui.c.H0;
                View anchor = owner.G;
                if (position == 0) {
                    // getClass serves as a null check, throwing before d runs if the anchor view G
                    // is null.
                    anchor.getClass();
                    // For example, a click on row 0 opens the n submenu against G, and row 1 opens
                    // p.
                    owner.d(owner.n, anchor);
                    return;
                } else if (position == 1) {
                    anchor.getClass();
                    owner.d(owner.p, anchor);
                    return;
                } else {
                    // Any other position, including -1 from an unbound holder, just closes the
                    // popup r.
                    owner.r.dismiss();
                    return;
                }
            }
            case 3: {
                WidgetFragment fragment = (WidgetFragment) target;
                BatteryPrefs.INSTANCE.getClass();
                // Adding the widget requires the unlocked state; otherwise the fragment is told it
                // is locked and nothing is added.
                if (!BatteryPrefs.isUnlocked()) {
                    fragment.onWidgetLocked();
                    return;
                } else {
                    fragment.addWidget(PowerWidgetProvider.class);
                    return;
                }
            }
            default: {
                ads_mobile_sdk.cz0 callback = ((ads_mobile_sdk.qy) target).a;
                // The callback is optional; when a is null the click does nothing.
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            }
        }
    }
}
