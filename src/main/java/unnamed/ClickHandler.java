package unnamed;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.View;

import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.PowerGraphWidgetProvider;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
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
                if (service != null) {
                    MediaController controller = service.mediaController;
                    if (controller != null) {
                        PlaybackState playbackState = controller.getPlaybackState();
                        if (playbackState != null && playbackState.getState() == 3) {
                            MediaController currentController = service.mediaController;
                            if (currentController != null) {
                                MediaController.TransportControls transportControls = currentController.getTransportControls();
                                if (transportControls != null) {
                                    transportControls.pause();
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    MediaController currentController = service.mediaController;
                    if (currentController != null) {
                        MediaController.TransportControls transportControls = currentController.getTransportControls();
                        if (transportControls != null) {
                            transportControls.play();
                        }
                    }
                }
                return;
            case 1:
                ((ActionHolder) obj).onClickAction.invoke();
                return;
            case 2:
                androidx.media3.ui.c cVar = ((androidx.media3.ui.c.j) obj).this$0$;
                PlayerHandle player = cVar.q0;
                if (player != null && player.hasCommand(29)) {
                    TrackSettings trackSettings = cVar.q0.getTrackSettings();
                    cVar.q0.setTrackSettings(trackSettings.toBuilder().clearTrackType(3).clearPreferredLanguages().clearRoleFlags().clearSelectionFlags().build());
                    cVar.r.dismiss();
                    return;
                }
                return;
            default:
                WidgetFragment widgetFragment = (WidgetFragment) obj;
                AppSettings.Companion.getClass();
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
