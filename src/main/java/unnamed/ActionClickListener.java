package unnamed;

import android.os.Build;
import android.view.View;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.care.BatteryCareActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.widget.PowerWidgetProvider;

/**
 * actionId picks the branch and the type target is cast to, so the two must be paired correctly at
 * construction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;


    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        final Object instance = this.target;
        switch (this.actionId) {
            case 0:
                ((BatteryCareActivity) instance).finish();
                return;
            case 1:
                InputModeDialog dialog = (InputModeDialog) instance;
                // Any inputMode other than 0 becomes 0, and 0 becomes 1.
                dialog.inputMode = dialog.inputMode == 0 ? 1 : 0;
                dialog.updateInputMode(dialog.modeToggle);
                return;
            case 2: {
                OverlayPermissionActivity activity = (OverlayPermissionActivity) instance;
                // Below API 33, or when the permission is already granted (checkSelfPermission
                // returns 0), nothing happens.
                if (Build.VERSION.SDK_INT >= 33 && PermissionCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.overlayPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                    return;
                }
                return;
            }
            case 3: {
                androidx.media3.ui.c controlView = ((androidx.media3.ui.c.b) instance).this$0$;
                // Does nothing unless q0 is set and the command is available.
                if (controlView.q0 != null) {
                    if (controlView.q0.isCommandAvailable(29)) {
                        TrackSelectionSettings parameters = controlView.q0.getTrackSelectionParameters();
                        String defaultText = MediaStrings.defaultText;
                        // Clears all overrides of track type 1 and re-enables that type. Slot 1
                        // then shows the auto label to match.
                        controlView.q0.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                        controlView.m.e[1] = controlView.getResources().getString(R.string.exo_track_selection_auto);
                        controlView.r.dismiss();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4:
                WidgetFragment fragment = (WidgetFragment) instance;
                // Until BatteryPrefs is initialized, the upgrade screen opens instead of the
                // widget pin request.
                if (!BatteryPrefs.isUnlocked())
                    fragment.openUpgrade();
                else
                    fragment.requestPinWidget(PowerWidgetProvider.class);
                return;
            default:
                // Covers every other actionId; a null callback makes the click a no-op.
                Function0 callback = ((ads_mobile_sdk.qy) instance).a;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
        }
    }
}
