/*
 * Shows a step-by-step guide for granting a permission, with a looping video above the steps.
 * onCreate inflates the layout, binds each view by id, reads the tutorial type from the launching
 * intent, and fills the toolbar, step texts, optional tip and settings button from that type. The
 * video player exists only between onStart and onStop: onStart builds and starts a new player for
 * the chosen video, and onStop releases it, so the player field is non-null only while the screen
 * is started. Both the toolbar's navigation icon and the up action finish the activity.
 */
package com.prilanix.batterymeter.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

import unnamed.ActivityPermissionTutorialBinding;
import unnamed.BaseActivity;
import unnamed.PermissionTutorials;
import unnamed.TutorialClickListener;
import unnamed.UriMediaSource;
import unnamed.VideoCacheProvider;

public final class PermissionTutorialActivity extends BaseActivity {

    /**
     * Set once in onCreate after every view has been found; onStart later reads cardTutorialVideo
     * and playerViewTutorial from it.
     */
    public ActivityPermissionTutorialBinding binding;
    /**
     * Created anew on each onStart and released and cleared on each onStop, so a restart after the
     * screen was hidden always gets a fresh player.
     */
    public ExoPlayer player;
    /**
     * Chosen in onCreate and read again by onStart to pick the video URLs.
     */
    public PermissionTutorials.TutorialType tutorialType;

    @Override
    public final boolean onSupportNavigateUp() {
        // Finishes instead of navigating to a parent screen, the same as the toolbar's navigation
        // listener.
        finish();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the root goes to setContentView only
        // after all its views have been bound.
        View root = getLayoutInflater().inflate(R.layout.activity_permission_tutorial, null, false);
        // bind either returns a binding with every view present or throws NullPointerException
        // through missingView naming the absent id, so nothing below works with a partial binding.
        ActivityPermissionTutorialBinding inflated = bind(root);
        if (inflated == null) {
            return;
        }
        binding = inflated;
        setContentView(root);

        // Get tutorial type from intent
        String typeStr = getIntent().getStringExtra("extra_tutorial_type");
        // OVERLAY is the fallback. A missing extra keeps it, and a name that matches no constant,
        // such as "FOO" or lower-case "overlay", makes valueOf throw IllegalArgumentException,
        // which is swallowed so the default stays.
        tutorialType = PermissionTutorials.TutorialType.OVERLAY;
        if (typeStr != null) {
            try {
                tutorialType = PermissionTutorials.TutorialType.valueOf(typeStr);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // titleRes is a string resource id carried by the enum constant.
        binding.toolbar.setTitle(getString(tutorialType.titleRes));
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // Install the toolbar as the support action bar
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Fill in the step texts of the overlay tutorial
        if (tutorialType == PermissionTutorials.TutorialType.OVERLAY) {
            // Only OVERLAY overwrites the step texts and the button label; other types keep the
            // text these views were inflated with.
            binding.tvStep1Title.setText(R.string.overlay_tutorial_step1_title);
            binding.tvStep1Desc.setText(R.string.overlay_tutorial_step1_desc);
            binding.tvStep2Title.setText(R.string.overlay_tutorial_step2_title);
            binding.tvStep2Desc.setText(R.string.overlay_tutorial_step2_desc);
            binding.tvStep3Title.setText(R.string.overlay_tutorial_step3_title);
            binding.tvStep3Desc.setText(R.string.overlay_tutorial_step3_desc);
            binding.tvStep4Title.setText(R.string.overlay_tutorial_step4_title);
            binding.tvStep4Desc.setText(R.string.overlay_tutorial_step4_desc);
            binding.btnOpenSettings.setText(R.string.open_overlay_settings);
        }

        // Show a tip when one exists for this tutorial
        String tip = PermissionTutorials.getInstructions(tutorialType);
        if (tip != null) {
            // The tip becomes the argument of the tutorial_tip_prefix format string. A null tip
            // hides the hint with GONE, so it takes no space in the layout.
            binding.tvStep2Hint.setText(getString(R.string.tutorial_tip_prefix, tip));
            binding.tvStep2Hint.setVisibility(View.VISIBLE);
        } else {
            binding.tvStep2Hint.setVisibility(View.GONE);
        }

        binding.btnOpenSettings.setOnClickListener(new TutorialClickListener(this, 1));
    }

    // Looks up the views of the layout; reports the first missing one and returns null
    private static ActivityPermissionTutorialBinding bind(View root) {
        // Views are looked up in a fixed order, and the first missing one stops the lookup. A view
        // of another widget type under one of these ids would throw ClassCastException at its
        // cast.
        MaterialButton btnOpenSettings = (MaterialButton) ViewBindings.findChildViewById(root, R.id.btn_open_settings);
        if (btnOpenSettings == null) {
            return missingView(root, R.id.btn_open_settings);
        }
        MaterialCardView cardTutorialVideo = (MaterialCardView) ViewBindings.findChildViewById(root,
                R.id.card_tutorial_video);
        if (cardTutorialVideo == null) {
            return missingView(root, R.id.card_tutorial_video);
        }
        PlayerView playerViewTutorial = (PlayerView) ViewBindings.findChildViewById(root, R.id.player_view_tutorial);
        if (playerViewTutorial == null) {
            return missingView(root, R.id.player_view_tutorial);
        }
        LoadingIndicator progressVideo = (LoadingIndicator) ViewBindings.findChildViewById(root, R.id.progress_video);
        if (progressVideo == null) {
            return missingView(root, R.id.progress_video);
        }
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
        if (toolbar == null) {
            return missingView(root, R.id.toolbar);
        }
        TextView tvStep1Desc = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step1_desc);
        if (tvStep1Desc == null) {
            return missingView(root, R.id.tv_step1_desc);
        }
        TextView tvStep1Title = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step1_title);
        if (tvStep1Title == null) {
            return missingView(root, R.id.tv_step1_title);
        }
        TextView tvStep2Desc = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step2_desc);
        if (tvStep2Desc == null) {
            return missingView(root, R.id.tv_step2_desc);
        }
        TextView tvStep2Hint = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step2_hint);
        if (tvStep2Hint == null) {
            return missingView(root, R.id.tv_step2_hint);
        }
        TextView tvStep2Title = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step2_title);
        if (tvStep2Title == null) {
            return missingView(root, R.id.tv_step2_title);
        }
        TextView tvStep3Desc = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step3_desc);
        if (tvStep3Desc == null) {
            return missingView(root, R.id.tv_step3_desc);
        }
        TextView tvStep3Title = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step3_title);
        if (tvStep3Title == null) {
            return missingView(root, R.id.tv_step3_title);
        }
        TextView tvStep4Desc = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step4_desc);
        if (tvStep4Desc == null) {
            return missingView(root, R.id.tv_step4_desc);
        }
        TextView tvStep4Title = (TextView) ViewBindings.findChildViewById(root, R.id.tv_step4_title);
        if (tvStep4Title == null) {
            return missingView(root, R.id.tv_step4_title);
        }
        // The root is cast to CoordinatorLayout, so the layout's top element must be one.
        return new ActivityPermissionTutorialBinding((CoordinatorLayout) root, btnOpenSettings, cardTutorialVideo,
                playerViewTutorial, progressVideo, toolbar, tvStep1Desc, tvStep1Title, tvStep2Desc, tvStep2Hint,
                tvStep2Title, tvStep3Desc, tvStep3Title, tvStep4Desc, tvStep4Title);
    }

    /**
     * Throws; declared to return the binding so callers can return its result directly. The
     * resource name of the missing id goes into the message.
     */
    private static ActivityPermissionTutorialBinding missingView(View root, int id) {
        // getResourceName turns the int id into its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The video card is made visible on every start, before the player is built.
        binding.cardTutorialVideo.setVisibility(View.VISIBLE);

        // Prefer the device-specific video when it can be played, else use the default one
        String deviceVideo = PermissionTutorials.getVideoUrl(tutorialType);
        String defaultVideo = PermissionTutorials.getGenericVideoUrl(tutorialType);
        String videoUri = defaultVideo;
        // The device-specific URL is used only when it is non-null and isCached reports it for
        // this context; for example, a null or uncached device URL falls back to the generic one.
        if (deviceVideo != null && VideoCacheProvider.INSTANCE.isCached(this, deviceVideo)) {
            videoUri = deviceVideo;
        }
        android.net.Uri videoItemUri = android.net.Uri.parse(videoUri);

        // A new player on each start; the previous one was released in onStop.
        player = VideoCacheProvider.INSTANCE.createPlayer(this);
        // REPEAT_MODE_ALL loops the single media item without end.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(new UriMediaSource(this, videoItemUri));

        // Media item for the video with default clip, live and request settings
        player.setMediaItem(MediaItem.fromUri(videoItemUri));
        player.prepare();
        player.play();
        // The view only renders the player; releasing it stays the job of onStop.
        binding.playerViewTutorial.setPlayer(player);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releasing frees the player's resources. Clearing the field lets the next onStart begin
        // cleanly and makes a repeated onStop do nothing.
        if (player != null) player.release();
        player = null;
    }
}
