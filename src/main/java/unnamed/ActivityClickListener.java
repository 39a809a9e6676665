/*
 * Routes one click handler to four unrelated actions, chosen by the integer type fixed at
 * construction. The target is cast to the class that type expects, so a mismatched type and target
 * pair throws ClassCastException only when clicked. Type 0 sends skip-to-previous to the charging
 * animation's media controller, 1 opens the additional permissions tutorial, 2 finishes the usage
 * day detail screen, and any other value asks the widget fragment to pin the small battery widget.
 */
package unnamed;

import android.content.Intent;
import android.media.session.MediaController;
import android.view.View;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.activities.appusage.UsageDayDetailActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;
import com.prilanix.batterymeter.widget.BatteryWidgetSmallProvider;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and decides which class target must be.
     */
    public final int type;
    public final Object target;

    public ActivityClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                BatteryService batteryService = ((BatteryChargingAnimationActivity) this.target).batteryService;
                // The service, its controller and the transport controls may each be null; if any
                // is, the click does nothing.
                if (batteryService != null) {
                    MediaController mediaController = batteryService.mediaController;
                    if (mediaController != null) {
                        MediaController.TransportControls transportControls = mediaController.getTransportControls();
                        if (transportControls != null) {
                            transportControls.skipToPrevious();
                        }
                    }
                }
                return;
            }
            case 1: {
                OverlayPermissionActivity overlayPermissionActivity = (OverlayPermissionActivity) this.target;
                // The overlay permission activity is used both as the Intent's context and as the
                // one starting the tutorial, and it stays open.
                overlayPermissionActivity.startActivity(new Intent(overlayPermissionActivity, AdditionalPermsTutorialActivity.class));
                return;
            }
            case 2: {
                UsageDayDetailActivity usageDayDetailActivity = (UsageDayDetailActivity) this.target;
                usageDayDetailActivity.finish();
                return;
            }
            // Every value other than 0, 1 or 2 lands here, negatives included.
            default:
                WidgetFragment widgetFragment = (WidgetFragment) this.target;
                widgetFragment.requestPinWidget(BatteryWidgetSmallProvider.class);
                return;
        }
    }
}
