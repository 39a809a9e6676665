package com.prilanix.batterymeter.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;

import com.prilanix.batterymeter.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

import java.util.Collections;

import unnamed.ActionBar;
import unnamed.ActionBarDelegate;
import unnamed.ActivityPermissionTutorialBinding;
import unnamed.BaseActivity;
import unnamed.DeviceTutorials;
import unnamed.FixedList;
import unnamed.IllegalStates;
import unnamed.NullPointers;
import unnamed.PlaybackDetails;
import unnamed.PlaybackItem;
import unnamed.PlayerFactory;
import unnamed.ToolbarActionBar;
import unnamed.TutorialClickListener;
import unnamed.UriMediaSource;
import unnamed.ViewFinder;
import unnamed.WindowDecorActionBar;

public final class PermissionTutorialActivity extends BaseActivity {

    public ActivityPermissionTutorialBinding binding;
    public androidx.media3.exoplayer.c player;
    public DeviceTutorials.TutorialType tutorialType;

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent; it is attached by setContentView only after
        // every required view has been found.
        View root = getLayoutInflater().inflate(R.layout.activity_permission_tutorial, null, false);
        ActivityPermissionTutorialBinding inflated = bind(root);
        // A missing view makes bind return null, so onCreate stops here before the content view,
        // title or listeners are set.
        if (inflated == null) {
            return;
        }
        binding = inflated;
        setContentView(root);

        // Get tutorial type from intent
        String typeStr = getIntent().getStringExtra("extra_tutorial_type");
        // OVERLAY is the fallback for a missing extra and for any string that is not exactly an
        // enum constant name, since valueOf is case-sensitive.
        tutorialType = DeviceTutorials.TutorialType.OVERLAY;
        if (typeStr != null) {
            try {
                tutorialType = DeviceTutorials.TutorialType.valueOf(typeStr);
            } catch (IllegalArgumentException ignored) {
            }
        }

        binding.toolbar.setTitle(getString(tutorialType.titleRes));
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // Install the toolbar as the support action bar
        Toolbar toolbar = binding.toolbar;
        ActionBarDelegate delegate = (ActionBarDelegate) getDelegate();
        Object host = delegate.host;
        // The toolbar is only installed when the delegate's host is an Activity; otherwise the
        // existing action bar, if any, stays in place.
        if (host instanceof Activity) {
            delegate.initActionBar();
            ActionBar currentActionBar = delegate.actionBar;
            if (currentActionBar instanceof WindowDecorActionBar) {
                IllegalStates.raise("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                // If raise returns, this return skips everything below, including the step texts
                // and the open-settings listener.
                return;
            }
            // The old bar's menu inflater and action bar are cleared before the toolbar bar
            // replaces them. The window callback is then pointed at the new bar.
            delegate.menuInflater = null;
            if (currentActionBar != null) {
                currentActionBar.h();
            }
            delegate.actionBar = null;
            ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, ((Activity) host).getTitle(),
                    delegate.windowCallback);
            delegate.actionBar = toolbarActionBar;
            delegate.windowCallback.actionBarCallback = toolbarActionBar.c;
            toolbar.setBackInvokedCallbackEnabled(true);
            delegate.invalidateOptionsMenu();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.m(true);
        }

        // Fill in the step texts of the overlay tutorial
        if (tutorialType == DeviceTutorials.TutorialType.OVERLAY) {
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
        String tip = DeviceTutorials.getTip(tutorialType);
        // The tip always goes into the step 2 hint view, whatever the tutorial type. It is
        // formatted through tutorial_tip_prefix and hidden with GONE when there is no tip.
        if (tip != null) {
            binding.tvStep2Hint.setText(getString(R.string.tutorial_tip_prefix, tip));
            binding.tvStep2Hint.setVisibility(View.VISIBLE);
        } else {
            binding.tvStep2Hint.setVisibility(View.GONE);
        }

        binding.btnOpenSettings.setOnClickListener(new TutorialClickListener(this, 1));
    }

    // Looks up the views of the layout; reports the first missing one and returns null
    private static ActivityPermissionTutorialBinding bind(View root) {
        // Views are checked in this order, so only the first missing one is reported. The root is
        // cast to CoordinatorLayout, so the layout's root must be one.
        MaterialButton btnOpenSettings = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btn_open_settings);
        if (btnOpenSettings == null) {
            return missingView(root, R.id.btn_open_settings);
        }
        MaterialCardView cardTutorialVideo = (MaterialCardView) ViewFinder.findChildViewById(root,
                R.id.card_tutorial_video);
        if (cardTutorialVideo == null) {
            return missingView(root, R.id.card_tutorial_video);
        }
        PlayerView playerViewTutorial = (PlayerView) ViewFinder.findChildViewById(root, R.id.player_view_tutorial);
        if (playerViewTutorial == null) {
            return missingView(root, R.id.player_view_tutorial);
        }
        LoadingIndicator progressVideo = (LoadingIndicator) ViewFinder.findChildViewById(root, R.id.progress_video);
        if (progressVideo == null) {
            return missingView(root, R.id.progress_video);
        }
        MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(root, R.id.toolbar);
        if (toolbar == null) {
            return missingView(root, R.id.toolbar);
        }
        TextView tvStep1Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step1_desc);
        if (tvStep1Desc == null) {
            return missingView(root, R.id.tv_step1_desc);
        }
        TextView tvStep1Title = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step1_title);
        if (tvStep1Title == null) {
            return missingView(root, R.id.tv_step1_title);
        }
        TextView tvStep2Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step2_desc);
        if (tvStep2Desc == null) {
            return missingView(root, R.id.tv_step2_desc);
        }
        TextView tvStep2Hint = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step2_hint);
        if (tvStep2Hint == null) {
            return missingView(root, R.id.tv_step2_hint);
        }
        TextView tvStep2Title = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step2_title);
        if (tvStep2Title == null) {
            return missingView(root, R.id.tv_step2_title);
        }
        TextView tvStep3Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step3_desc);
        if (tvStep3Desc == null) {
            return missingView(root, R.id.tv_step3_desc);
        }
        TextView tvStep3Title = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step3_title);
        if (tvStep3Title == null) {
            return missingView(root, R.id.tv_step3_title);
        }
        TextView tvStep4Desc = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step4_desc);
        if (tvStep4Desc == null) {
            return missingView(root, R.id.tv_step4_desc);
        }
        TextView tvStep4Title = (TextView) ViewFinder.findChildViewById(root, R.id.tv_step4_title);
        if (tvStep4Title == null) {
            return missingView(root, R.id.tv_step4_title);
        }
        return new ActivityPermissionTutorialBinding((CoordinatorLayout) root, btnOpenSettings, cardTutorialVideo,
                playerViewTutorial, progressVideo, toolbar, tvStep1Desc, tvStep1Title, tvStep2Desc, tvStep2Hint,
                tvStep2Title, tvStep3Desc, tvStep3Title, tvStep4Desc, tvStep4Title);
    }

    /**
     * Always returns null so callers can return its result directly; the resource name of the
     * missing id goes into the message.
     */
    private static ActivityPermissionTutorialBinding missingView(View root, int id) {
        NullPointers.raise("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.cardTutorialVideo.setVisibility(View.VISIBLE);

        // Prefer the device-specific video when it can be played, else use the default one
        String deviceVideo = DeviceTutorials.getVideoUri(tutorialType);
        String defaultVideo = DeviceTutorials.getDefaultVideoUri(tutorialType);
        String videoUri = defaultVideo;
        // The device-specific video is used only when it is non-null and the factory reports it
        // playable; otherwise the default video for the type is used.
        if (deviceVideo != null && PlayerFactory.INSTANCE.isPlayable(this, deviceVideo)) {
            videoUri = deviceVideo;
        }
        android.net.Uri videoItemUri = android.net.Uri.parse(videoUri);

        // A new player is built on every onStart, because onStop clears the field.
        player = PlayerFactory.INSTANCE.createPlayer(this);
        player.H(2);
        player.y0();
        player.m.a(new UriMediaSource(this, videoItemUri));

        // Media item for the video with default clip, live and request settings
        PlaybackItem.ClipSettings.Builder clipBuilder = new PlaybackItem.ClipSettings.Builder();
        PlaybackItem.LiveSettings.Builder liveBuilder = new PlaybackItem.LiveSettings.Builder();
        PlaybackItem.LocalSource source = videoItemUri != null
                // Long.MIN_VALUE + 1 marks an unset time
                ? new PlaybackItem.LocalSource(videoItemUri, null, null, Collections.EMPTY_LIST, FixedList.EMPTY,
                        -9223372036854775807L)
                : null;
        player.g0(new PlaybackItem("", new PlaybackItem.ClipProperties(clipBuilder), source,
                new PlaybackItem.LiveSettings(liveBuilder), PlaybackDetails.EMPTY, PlaybackItem.RequestInfo.EMPTY));
        player.c();
        player.g();
        binding.playerViewTutorial.setPlayer(player);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The null check covers onStop running without a player having been assigned.
        if (player != null) player.t0();
        player = null;
    }
}
