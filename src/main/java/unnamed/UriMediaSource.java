package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.prilanix.batterymeter.ui.activities.PermissionTutorialActivity;

/**
 * The permission tutorial's player listener for the video at {@code uri}: the progress shows while
 * buffering, and a video that cannot be played hides the video card.
 */
public final class UriMediaSource implements Player.Listener {
    public final PermissionTutorialActivity activity;
    public final Uri uri;

    public UriMediaSource(PermissionTutorialActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.e("PermissionTutorial", "Cannot play " + uri, error);
        activity.binding.progressVideo.setVisibility(View.GONE);
        activity.binding.cardTutorialVideo.setVisibility(View.GONE);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            activity.binding.progressVideo.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            activity.binding.progressVideo.setVisibility(View.GONE);
        }
    }
}
