/*
 * Player listener that ties video playback to a tutorial screen's views. A buffering state shows
 * the progress view, a ready state hides it, and a playback error is logged before both the
 * progress view and the video card are hidden. Each view access rereads the activity's binding and
 * throws Kotlin's uninitialized-property exception if the binding has not been set yet.
 */
package unnamed;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import kotlin.jvm.internal.Intrinsics;

import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;

public final class TutorialPlayerListener implements Player.Listener {
    public final AdditionalPermsTutorialActivity activity;

    public TutorialPlayerListener(final AdditionalPermsTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException playbackError) {
        // getClass() serves as a null check on the error before it is logged.
        playbackError.getClass();
        Log.e("AdditionalPermsTutorial", "Video playback error", playbackError);
        AdditionalPermsTutorialActivity activity = this.activity;
        AdditionalPermsTutorialBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // 8 is View.GONE, so the hidden views also stop taking layout space.
        binding.videoProgress.setVisibility(8);
        AdditionalPermsTutorialBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.videoCard.setVisibility(8);
    }



    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        AdditionalPermsTutorialActivity activity = this.activity;
        AdditionalPermsTutorialBinding binding;

        // 2 and 3 are Player.STATE_BUFFERING and STATE_READY; idle (1) and ended (4) leave the
        // progress view as it is.
        switch (playbackState) {
            case 2: // BUFFERING
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 0 is View.VISIBLE.
                binding.videoProgress.setVisibility(0);
                break;

            case 3: // READY
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.videoProgress.setVisibility(8);
                break;

            default:
                break;
        }

    }
}
