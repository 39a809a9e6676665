package unnamed;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prilanix.batterymeter.ui.activities.care.BatteryCareActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.widget.PowerWidgetProvider;

/**
 * actionId picks the branch and the type target is cast to, so the two must be paired correctly at
 * construction: 0 the care guide's up arrow, 2 the permission step's notification card, 4 the
 * widget gallery's power card.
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
            case 2: {
                OverlayPermissionActivity activity = (OverlayPermissionActivity) instance;
                // Below API 33, or when the permission is already granted (checkSelfPermission
                // returns 0), nothing happens.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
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
        }
    }
}
