package unnamed;

import android.util.Log;

import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity;

public final class TutorialPlayerListener implements PlayerHost.PlayerListener {
    public final AdditionalPermsTutorialActivity activity;

    public TutorialPlayerListener(final AdditionalPermsTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackError playbackError) {
        playbackError.getClass();
        Log.e("AdditionalPermsTutorial", "Video playback error", playbackError);
        AdditionalPermsTutorialActivity activity = this.activity;
        TutorialBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.videoView.setVisibility(8);
        TutorialBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.placeholderView.setVisibility(8);
    }



    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        AdditionalPermsTutorialActivity activity = this.activity;
        TutorialBinding binding;

        switch (playbackState) {
            case 2: // BUFFERING
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.videoView.setVisibility(0);
                break;

            case 3: // READY
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.videoView.setVisibility(8);
                break;

            default:
                break;
        }

    }
}
