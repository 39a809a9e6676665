/*
 * Shows a tutorial screen for granting extra permissions. onCreate inflates the layout, checks
 * that every required view exists, fills or hides a device hint, builds a numbered list of
 * manufacturer-specific steps in code, and wires the toolbar and settings button to listener
 * objects. The lifecycle methods share the player field. onStart builds and starts a looping video
 * player, onResume and onPause resume and pause it, and onStop releases it and clears the field so
 * the next onStart builds a new one. dpToPx and resolveThemeAttr supply the sizes and theme colors
 * for the rows built in code.
 */
package com.prilanix.batterymeter.ui.onboarding.tutorial;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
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

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

import unnamed.AdditionalPermsTutorialBinding;
import unnamed.BaseActivity;
import unnamed.OpenSettingsClickListener;
import unnamed.PermissionTutorials;
import unnamed.TutorialPlayerListener;
import unnamed.TutorialClickListener;
import unnamed.VideoCacheProvider;

public final class AdditionalPermsTutorialActivity extends BaseActivity {
    /**
     * Holds the views found in onCreate; onStart and onStop dereference it, so they rely on
     * onCreate having completed without throwing.
     */
    public AdditionalPermsTutorialBinding binding;
    /**
     * Current video player: null before the first onStart and after each onStop; onStart treats
     * null as the signal to build a new one.
     */
    public ExoPlayer player;

    @Override 
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw behind the system bars instead of being inset by the window.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Inflated without a parent, so the root is attached afterwards through setContentView.
        View view = getLayoutInflater().inflate(R.layout.activity_additional_perms_tutorial, null, false);
        // Id of the view being looked up, reported when it is missing from the layout
        int missingId = R.id.appBarLayout;
        // missingId is set before each lookup, so if a view is absent the exception at the end
        // names the first one not found; the app bar is only checked for presence and is not kept
        // in the binding.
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
                        missingId = R.id.stepsContainer;
                        LinearLayout stepsLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.stepsContainer);
                        if (stepsLayout != null) {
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
                                            // The layout root must be a CoordinatorLayout,
                                            // otherwise this cast throws.
                                            CoordinatorLayout root = (CoordinatorLayout) view;
                                            this.binding = new AdditionalPermsTutorialBinding(root, hintContainer, hintText, settingsButton, stepsLayout, toolbarView, videoCardView, playerView, progressIndicator);
                                            setContentView(root);
                                            // A null instruction text means there is no device
                                            // hint, so the whole container is hidden (8 is
                                            // View.GONE) rather than shown empty.
                                            String str = PermissionTutorials.getInstructions(PermissionTutorials.TutorialType.ADDITIONAL_PERMS);
                                            if (str != null) {
                                                this.binding.deviceHintText.setText(str);
                                            } else {
                                                this.binding.deviceHintContainer.setVisibility(8);
                                            }
                                            // Steps are chosen by the ordinal of the detected device manufacturer
                                            List<Integer> steps;
                                            // Ordinals 1 to 6 each map to four string resources;
                                            // any other ordinal, including 0, gives an empty list,
                                            // and then no step rows are drawn.
                                            switch (PermissionTutorials.detectManufacturer().ordinal()) {
                                                case 1:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_xiaomi_step_1), Integer.valueOf(R.string.additional_perms_xiaomi_step_2), Integer.valueOf(R.string.additional_perms_xiaomi_step_3), Integer.valueOf(R.string.additional_perms_xiaomi_step_4));
                                                    break;
                                                case 2:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_oneplus_step_1), Integer.valueOf(R.string.additional_perms_oneplus_step_2), Integer.valueOf(R.string.additional_perms_oneplus_step_3), Integer.valueOf(R.string.additional_perms_oneplus_step_4));
                                                    break;
                                                case 3:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_oppo_step_1), Integer.valueOf(R.string.additional_perms_oppo_step_2), Integer.valueOf(R.string.additional_perms_oppo_step_3), Integer.valueOf(R.string.additional_perms_oppo_step_4));
                                                    break;
                                                case 4:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_vivo_step_1), Integer.valueOf(R.string.additional_perms_vivo_step_2), Integer.valueOf(R.string.additional_perms_vivo_step_3), Integer.valueOf(R.string.additional_perms_vivo_step_4));
                                                    break;
                                                case 5:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_realme_step_1), Integer.valueOf(R.string.additional_perms_realme_step_2), Integer.valueOf(R.string.additional_perms_realme_step_3), Integer.valueOf(R.string.additional_perms_realme_step_4));
                                                    break;
                                                case 6:
                                                    steps = CollectionsKt.listOf(Integer.valueOf(R.string.additional_perms_huawei_step_1), Integer.valueOf(R.string.additional_perms_huawei_step_2), Integer.valueOf(R.string.additional_perms_huawei_step_3), Integer.valueOf(R.string.additional_perms_huawei_step_4));
                                                    break;
                                                default:
                                                    steps = Collections.emptyList();
                                                    break;
                                            }
                                            steps.isEmpty();
                                            // Fonts and theme colors are resolved once here and
                                            // reused by every row.
                                            if (!steps.isEmpty()) {
                                                ViewGroup stepsContainer = this.binding.stepsContainer;
                                                Typeface titleFont = ResourcesCompat.getFont(this, R.font.outfit_semibold);
                                                Typeface bodyFont = ResourcesCompat.getFont(this, R.font.outfit_regular);
                                                int colorPrimary = resolveThemeAttr(R.attr.colorPrimary);
                                                int colorOnPrimary = resolveThemeAttr(R.attr.colorOnPrimary);
                                                int colorOnTertiary = resolveThemeAttr(R.attr.colorOnTertiary);
                                                int colorOnSurface = resolveThemeAttr(R.attr.colorOnSurface);
                                                int colorOutlineVariant = resolveThemeAttr(R.attr.colorOutlineVariant);
                                                // i is the zero-based position and index the
                                                // one-based number shown; with four steps,
                                                // connectors go before steps 2, 3 and 4 (three in
                                                // all), rows 1 to 3 show 1, 2 and 3, and row 4 shows
                                                // a check mark instead of 4.
                                                int i = 0;
                                                for (int stepRes : steps) {
                                                    int index = i + 1;
                                                    boolean isLastStep = i == steps.size() - 1;
                                                    // Draws a 2dp by 16dp vertical line between rows;
                                                    // its 15dp start margin spans 15 to 17dp, which
                                                    // centers it under the 32dp number circle whose
                                                    // middle is at 16dp.
                                                    if (i > 0) {
                                                        View connector = new View(this);
                                                        LinearLayout.LayoutParams connectorParams = new LinearLayout.LayoutParams(dpToPx(2), dpToPx(16));
                                                        connectorParams.topMargin = dpToPx(4);
                                                        connectorParams.bottomMargin = dpToPx(4);
                                                        connectorParams.setMarginStart(dpToPx(15));
                                                        connector.setLayoutParams(connectorParams);
                                                        connector.setBackgroundColor(colorOutlineVariant);
                                                        stepsContainer.addView(connector);
                                                    }
                                                    LinearLayout row = new LinearLayout(this);
                                                    // Full width and wrapped height (-1 and -2),
                                                    // horizontal orientation (0), children centered
                                                    // vertically (16 is Gravity.CENTER_VERTICAL).
                                                    row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                                                    row.setOrientation(0);
                                                    row.setGravity(16);
                                                    TextView numberView = new TextView(this);
                                                    // Fixed 32dp square with the text centered (17 is
                                                    // Gravity.CENTER).
                                                    numberView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32)));
                                                    numberView.setGravity(17);
                                                    numberView.setTypeface(titleFont);
                                                    numberView.setTextSize(14.0f);
                                                    // The last step uses the success background, a check
                                                    // mark and the on-tertiary color; every other step
                                                    // uses the primary tint with its number.
                                                    if (isLastStep) {
                                                        numberView.setBackgroundResource(R.drawable.bg_step_number_success);
                                                        numberView.setText("✓");
                                                        numberView.setTextColor(colorOnTertiary);
                                                    } else {
                                                        numberView.setBackgroundResource(R.drawable.bg_step_number);
                                                        numberView.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
                                                        numberView.setText(String.valueOf(index));
                                                        numberView.setTextColor(colorOnPrimary);
                                                    }
                                                    row.addView(numberView);
                                                    TextView textView = new TextView(this);
                                                    // Zero width with weight 1 lets the text take all
                                                    // the space left beside the number circle and wrap
                                                    // inside it.
                                                    LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(0, -2, 1.0f);
                                                    paramsText.setMarginStart(dpToPx(12));
                                                    textView.setLayoutParams(paramsText);
                                                    textView.setTypeface(bodyFont);
                                                    textView.setTextSize(14.0f);
                                                    textView.setTextColor(colorOnSurface);
                                                    textView.setText(getString(stepRes));
                                                    row.addView(textView);
                                                    stepsContainer.addView(row);
                                                    i = index;
                                                }
                                            }
                                            // Click handling is delegated to listener objects that
                                            // receive this activity.
                                            this.binding.toolbar.setNavigationOnClickListener(new TutorialClickListener(0, this));
                                            this.binding.openSettingsButton.setOnClickListener(new OpenSettingsClickListener(0, this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns missingId into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override 
    public final void onStart() {
        super.onStart();
        // Skips setup while a player exists, so an onStart without an onStop before it does not
        // create a second player.
        if (this.player != null) {
            return;
        }
        VideoCacheProvider cache = VideoCacheProvider.INSTANCE;
        // The player comes from the shared cache provider and loops the clip without end.
        ExoPlayer player = cache.createPlayer(this);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        String videoUrl = PermissionTutorials.getVideoUrl(PermissionTutorials.TutorialType.ADDITIONAL_PERMS);
        // The device-specific video is used only when a URL exists and isCached reports it cached;
        // otherwise the generic video for the same tutorial type is played.
        if (videoUrl == null || !cache.isCached(this, videoUrl)) {
            videoUrl = PermissionTutorials.getGenericVideoUrl(PermissionTutorials.TutorialType.ADDITIONAL_PERMS);
        }
        Log.d("AdditionalPermsTutorial", "Playing tutorial video: ".concat(videoUrl));
        Uri videoUri = Uri.parse(videoUrl);
        player.setMediaItem(MediaItem.fromUri(videoUri));
        // The listener is added before prepare, so it receives the state changes that prepare
        // causes.
        TutorialPlayerListener listener = new TutorialPlayerListener(this);
        player.addListener(listener);
        player.prepare();
        player.play();
        // The field is set only after the player is configured and started, and the player is then
        // attached to the view for display.
        this.player = player;
        this.binding.videoPlayer.setPlayer(player);
    }

    @Override 
    public final void onResume() {
        super.onResume();
        ExoPlayer currentPlayer = this.player;
        // Does nothing when onStart has not built a player.
        if (currentPlayer != null) {
            currentPlayer.play();
        }
    }

    @Override 
    public final void onPause() {
        super.onPause();
        ExoPlayer currentPlayer = this.player;
        // Pauses without releasing, so a return through onResume continues from the same position.
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    @Override 
    public final void onStop() {
        super.onStop();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Releasing and clearing the field makes the next onStart build a fresh player; the
            // view is then detached so it no longer points at the released player.
            currentPlayer.release();
        }
        this.player = null;
        this.binding.videoPlayer.setPlayer(null);
    }

    /**
     * Converts dp to pixels with the display density (unit 1 is TypedValue.COMPLEX_UNIT_DIP),
     * truncating the fraction; at density 2.75, 15dp gives 41.25 and returns 41.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    /**
     * With resolveRefs true, references are followed, so data holds the final value, used here as
     * an ARGB color int.
     */
    public final int resolveThemeAttr(int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
