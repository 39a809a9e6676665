package unnamed;

import android.view.View;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;
import com.prilanix.batterymeter.ui.activities.about.AboutActivity;

/**
 * About's playback row (kind 0) opens its page (R.string.about_playback_url) with ACTION_VIEW. On
 * the charging screen (kind 1) the media info opens the media app.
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
        } else if (target instanceof AboutActivity) {
            AboutActivity about = (AboutActivity) target;
            RateClickListener.view(about, about.getString(R.string.about_playback_url));
        }
    }
}
