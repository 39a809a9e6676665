/*
 * Shows a video tutorial for granting the draw-over-other-apps permission and closes itself once
 * that permission is granted. onCreate checks the layout's required views, records whether the
 * permission was already held, fills or hides the device hint, and wires the toolbar and settings
 * button to listener objects. onStart builds a looping player, onResume and onPause resume and
 * pause it, and onStop releases it and clears the field. onResume also compares the current
 * permission state with the one recorded at creation.
 */
package com.prilanix.batterymeter.ui.onboarding.tutorial;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.core.view.WindowCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.prilanix.batterymeter.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.OverlayPlaybackListener;
import unnamed.OverlayTutorialBinding;
import unnamed.PermissionTutorials;
import unnamed.NavigationClickListener;
import unnamed.TutorialClickListener;
import unnamed.VideoCacheProvider;

public final class OverlayTutorialActivity extends BaseActivity {
    public OverlayTutorialBinding binding;
    public ExoPlayer player;
    /**
     * Permission state read in onCreate; onResume finishes the screen only when this was false and
     * the permission is now held, so a user who already had it at creation is never closed out
     * automatically.
     */
    public boolean overlayGrantedAtCreate;

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View view = getLayoutInflater().inflate(R.layout.activity_overlay_tutorial, null, false);
        // Id of the view being looked up, reported when it is missing from the layout
        int missingId = R.id.appBarLayout;
        // missingId is set before each lookup, so the exception at the end names the first absent
        // view; the app bar is only checked for presence.
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout) != null) {
            missingId = R.id.deviceHintContainer;
            LinearLayout hintContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.deviceHintContainer);
            if (hintContainer != null) {
                missingId = R.id.deviceHintText;
                TextView hintText = (TextView) ViewBindings.findChildViewById(view, R.id.deviceHintText);
                if (hintText != null) {
                    missingId = R.id.openSettingsButton;
                    MaterialButton settingsButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.openSettingsButton);
                    if (settingsButton != null) {
                        missingId = R.id.toolbar;
                        MaterialToolbar toolbarView = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                        if (toolbarView != null) {
                            missingId = R.id.videoCard;
                            MaterialCardView videoCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.videoCard);
                            if (videoCardView != null) {
                                missingId = R.id.videoPlayer;
                                PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, R.id.videoPlayer);
                                if (playerView != null) {
                                    missingId = R.id.videoProgress;
                                    LoadingIndicator progressIndicator = (LoadingIndicator) ViewBindings.findChildViewById(view, R.id.videoProgress);
                                    if (progressIndicator != null) {
                                        CoordinatorLayout root = (CoordinatorLayout) view;
                                        this.binding = new OverlayTutorialBinding(root, hintContainer, hintText, settingsButton, toolbarView, videoCardView, playerView, progressIndicator);
                                        setContentView(root);
                                        // Read once per instance after setContentView; a recreated
                                        // activity runs onCreate again and reads it anew.
                                        this.overlayGrantedAtCreate = Settings.canDrawOverlays(this);
                                        String str = PermissionTutorials.getInstructions(PermissionTutorials.TutorialType.OVERLAY);
                                        if (str != null) {
                                            this.binding.deviceHintText.setText(str);
                                        } else {
                                            // 8 is View.GONE, so the hint takes no space when
                                            // there is no instruction text.
                                            this.binding.deviceHintContainer.setVisibility(8);
                                        }
                                        this.binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(3, this));
                                        this.binding.openSettingsButton.setOnClickListener(new TutorialClickListener(1, this));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override 
    public final void onStart() {
        super.onStart();
        if (this.player != null) {
            return;
        }
        VideoCacheProvider cache = VideoCacheProvider.INSTANCE;
        ExoPlayer player = cache.createPlayer(this);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        String videoUrl = PermissionTutorials.getVideoUrl(PermissionTutorials.TutorialType.OVERLAY);
        // Falls back to the generic overlay video when there is no device-specific URL or it is
        // not cached.
        if (videoUrl == null || !cache.isCached(this, videoUrl)) {
            videoUrl = PermissionTutorials.getGenericVideoUrl(PermissionTutorials.TutorialType.OVERLAY);
        }
        Log.d("OverlayTutorial", "Playing tutorial video: ".concat(videoUrl));
        Uri videoUri = Uri.parse(videoUrl);
        player.setMediaItem(MediaItem.fromUri(videoUri));
        OverlayPlaybackListener listener = new OverlayPlaybackListener(this);
        player.addListener(listener);
        player.prepare();
        player.play();
        this.player = player;
        this.binding.videoPlayer.setPlayer(player);
    }

    @Override 
    public final void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Playback resumes before the permission check, so if the activity finishes below, the
            // player runs until onPause and onStop pause and release it.
            currentPlayer.play();
        }
        // Coming back from system settings lands here; if the permission was granted in the
        // meantime, the result is set to RESULT_OK (-1) and the activity closes.
        if (!this.overlayGrantedAtCreate && Settings.canDrawOverlays(this)) {
            Log.d("OverlayTutorial", "Overlay permission granted, finishing tutorial");
            setResult(-1);
            finish();
        }
    }

    @Override 
    public final void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        // Pauses only; the player is kept until onStop.
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    @Override 
    public final void onStop() {
        super.onStop();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Releasing and clearing the field makes the next onStart create a new player; the
            // view is then detached from the released one.
            currentPlayer.release();
        }
        this.player = null;
        this.binding.videoPlayer.setPlayer(null);
    }
}
