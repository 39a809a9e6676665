package unnamed;

import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.prilanix.batterymeter.ui.onboarding.tutorial.OverlayTutorialActivity;

/**
 * The overlay tutorial's player listener, as TutorialPlayerListener is the additional-permissions
 * one: the progress shows while buffering, and a failed video hides the video card.
 */
public final class OverlayPlaybackListener implements Player.Listener {
    public final OverlayTutorialActivity activity;

    public OverlayPlaybackListener(OverlayTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.e("OverlayTutorial", "Video playback error", error);
        activity.binding.videoProgress.setVisibility(View.GONE);
        activity.binding.videoCard.setVisibility(View.GONE);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            activity.binding.videoProgress.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            activity.binding.videoProgress.setVisibility(View.GONE);
        }
    }
}
