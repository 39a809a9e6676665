package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

/**
 * About's playback row. The code never names where it leads (no link or screen for it is in the
 * app), so a tap there does nothing. On the charging screen (kind 1) the media info opens the
 * media app.
 */
public final class PlaybackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PlaybackClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (target instanceof BatteryChargingAnimationActivity) {
            BatteryChargingAnimationActivity.Companion.launchMediaApp((BatteryChargingAnimationActivity) target);
        }
    }
}
