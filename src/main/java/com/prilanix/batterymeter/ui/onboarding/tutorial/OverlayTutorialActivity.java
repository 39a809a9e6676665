package com.prilanix.batterymeter.ui.onboarding.tutorial;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.exoplayer.c;
import androidx.media3.ui.PlayerView;

import com.prilanix.batterymeter.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

import java.util.Collections;
import java.util.List;

import unnamed.AppActivity;
import unnamed.NavigationClickListener;
import unnamed.OverlayPlaybackListener;
import unnamed.OverlayTutorialBinding;
import unnamed.PermissionTutorials;
import unnamed.TutorialClickListener;
import unnamed.VideoCacheProvider;
import unnamed.bb2;
import unnamed.d33;
import unnamed.e33;
import unnamed.ip1;
import unnamed.oe5;
import unnamed.s8;
import unnamed.sb4;
import unnamed.ya2;

/**
 * Tutorial for the draw-over-other-apps permission. It closes itself with RESULT_OK once that
 * permission becomes granted while the screen is open.
 */
public final class OverlayTutorialActivity extends AppActivity {
    public OverlayTutorialBinding binding;
    public c player;
    public boolean overlayGrantedAtCreate;

    /**
     * Uses the same ordered view lookups as the other tutorial, and a missing view is reported by
     * the first absent id. The grant state is recorded only after the content is set.
     */
    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sb4.a(getWindow(), false);
        View view = getLayoutInflater().inflate(R.layout.activity_overlay_tutorial, null, false);
        // Id of the view being looked up, reported when it is missing from the layout
        int missingId = R.id.appBarLayout;
        if ((AppBarLayout) oe5.l(view, R.id.appBarLayout) != null) {
            missingId = R.id.deviceHintContainer;
            LinearLayout hintContainer = (LinearLayout) oe5.l(view, R.id.deviceHintContainer);
            if (hintContainer != null) {
                missingId = R.id.deviceHintText;
                TextView hintText = (TextView) oe5.l(view, R.id.deviceHintText);
                if (hintText != null) {
                    missingId = R.id.openSettingsButton;
                    MaterialButton settingsButton = (MaterialButton) oe5.l(view, R.id.openSettingsButton);
                    if (settingsButton != null) {
                        missingId = R.id.toolbar;
                        MaterialToolbar toolbarView = (MaterialToolbar) oe5.l(view, R.id.toolbar);
                        if (toolbarView != null) {
                            missingId = R.id.videoCard;
                            MaterialCardView videoCardView = (MaterialCardView) oe5.l(view, R.id.videoCard);
                            if (videoCardView != null) {
                                missingId = R.id.videoPlayer;
                                PlayerView playerView = (PlayerView) oe5.l(view, R.id.videoPlayer);
                                if (playerView != null) {
                                    missingId = R.id.videoProgress;
                                    LoadingIndicator progressIndicator = (LoadingIndicator) oe5.l(view, R.id.videoProgress);
                                    if (progressIndicator != null) {
                                        CoordinatorLayout root = (CoordinatorLayout) view;
                                        this.binding = new OverlayTutorialBinding(root, hintContainer, hintText, settingsButton, toolbarView, videoCardView, playerView, progressIndicator);
                                        setContentView(root);
                                        // Recorded once at creation so onResume can detect a
                                        // change. A user who already had the permission can still
                                        // watch the tutorial without it closing at once.
                                        this.overlayGrantedAtCreate = Settings.canDrawOverlays(this);
                                        String str = PermissionTutorials.getInstructions(PermissionTutorials.TutorialType.OVERLAY);
                                        if (str != null) {
                                            this.binding.deviceHintText.setText(str);
                                        } else {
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
        s8.b("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override 
    public final void onStart() {
        ya2.e configuration;
        super.onStart();
        // A player from an earlier start is reused. onStop clears the field, so a new one is built
        // after each stop.
        if (this.player != null) {
            return;
        }
        VideoCacheProvider cache = VideoCacheProvider.INSTANCE;
        c player = cache.createPlayer(this);
        player.H(2);
        player.y0();
        String videoUrl = PermissionTutorials.getVideoUrl(PermissionTutorials.TutorialType.OVERLAY);
        // The device-specific video is used only when cached; otherwise the generic overlay video
        // is played.
        if (videoUrl == null || !cache.isCached(this, videoUrl)) {
            videoUrl = PermissionTutorials.getGenericVideoUrl(PermissionTutorials.TutorialType.OVERLAY);
        }
        Log.d("OverlayTutorial", "Playing tutorial video: ".concat(videoUrl));
        Uri videoUri = Uri.parse(videoUrl);
        ya2.a.a_2 factory = new ya2.a.a_2();
        e33 defaultOptions = e33.g;
        ip1.b emptyHolder = ip1.b;
        d33 emptyValues = d33.e;
        List emptyList2 = Collections.EMPTY_LIST;
        ip1.b emptyHolder2 = ip1.b;
        d33 emptyValues2 = d33.e;
        ya2.d.a optionsBuilder = new ya2.d.a();
        ya2.f metadataDefaults = ya2.f.a;
        if (videoUri != null) {
            configuration = new ya2.e(videoUri, null, null, emptyList2, emptyValues2, -9223372036854775807L);
        } else {
            configuration = null;
        }
        player.g0(new ya2("", new ya2.b(factory), configuration, new ya2.d(optionsBuilder), bb2.B, metadataDefaults));
        OverlayPlaybackListener listener = new OverlayPlaybackListener(this);
        player.m.a(listener);
        player.c();
        player.g();
        this.player = player;
        this.binding.videoPlayer.setPlayer(player);
    }

    @Override 
    public final void onResume() {
        super.onResume();
        c currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.g();
        }
        // Only a change from not granted at creation to granted now ends the screen, for example
        // on returning from settings. -1 is RESULT_OK for the caller.
        if (!this.overlayGrantedAtCreate && Settings.canDrawOverlays(this)) {
            Log.d("OverlayTutorial", "Overlay permission granted, finishing tutorial");
            setResult(-1);
            finish();
        }
    }

    @Override 
    public final void onPause() {
        super.onPause();
        c currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.e();
        }
    }

    @Override 
    public final void onStop() {
        super.onStop();
        c currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.t0();
        }
        // Clearing the field forces a fresh player on the next start and detaches the old one from
        // the view.
        this.player = null;
        this.binding.videoPlayer.setPlayer(null);
    }
}
