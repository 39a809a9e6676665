/*
 * Routes a click to one of two actions, chosen by the kind fixed at construction. Kind 0 reads the
 * media controller of the activity's battery service and toggles it: pause when playback is
 * running, play otherwise. Other kinds pin the power-graph widget when BatteryPrefs reports
 * unlocked, or open the upgrade screen instead.
 */
package unnamed;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.View;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.PowerGraphWidgetProvider;

/**
 * Kind 0 is the charging screen's play/pause; any other kind, the widget gallery's power-graph card
 * (pro).
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Value 0 selects the playback branch and every other value selects the widget branch.
     */
    public final int kind;
    /**
     * Cast in onClick to BatteryChargingAnimationActivity for kind 0 or to WidgetFragment
     * otherwise, so an object of the wrong type throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                BatteryService service = ((BatteryChargingAnimationActivity) obj).batteryService;
                // Without a service the click does nothing.
                if (service != null) {
                    MediaController controller = service.mediaController;
                    if (controller != null) {
                        PlaybackState playbackState = controller.getPlaybackState();
                        // State 3 is PlaybackState.STATE_PLAYING; a null state, like a paused or
                        // stopped one, falls through to play.
                        if (playbackState != null && playbackState.getState() == 3) {
                            MediaController currentController = service.mediaController;
                            if (currentController != null) {
                                MediaController.TransportControls transportControls = currentController.getTransportControls();
                                if (transportControls != null) {
                                    transportControls.pause();
                                    return;
                                }
                            }
                            // When playing but no transport controls are available, it returns
                            // without trying play.
                            return;
                        }
                    }
                    // Reads the field again, so a missing controller here also ends without any
                    // action.
                    MediaController currentController = service.mediaController;
                    if (currentController != null) {
                        MediaController.TransportControls transportControls = currentController.getTransportControls();
                        if (transportControls != null) {
                            transportControls.play();
                        }
                    }
                }
                return;
            default:
                WidgetFragment widgetFragment = (WidgetFragment) obj;
                if (!BatteryPrefs.isUnlocked()) {
                    widgetFragment.openUpgrade();
                    return;
                } else {
                    widgetFragment.requestPinWidget(PowerGraphWidgetProvider.class);
                    return;
                }
        }
    }
}
