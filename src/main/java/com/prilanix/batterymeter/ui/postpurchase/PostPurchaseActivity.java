/*
 * Builds a post-purchase screen from a PostPurchaseConfig read from the launching intent, and
 * finishes at once when the config is absent or of the wrong type. onCreate binds the views,
 * layers a surface-colored background under a translucent glow, fills the texts, inflates one
 * numbered row per entry of config.d into channels, sets RESULT_OK and registers an enabled back
 * callback. If the saved state does not mark the sequence completed and system animations are on,
 * a SequenceStarter is posted to the main-thread handler; otherwise showFinalState puts every view
 * in its resting state. onPause drops pending handler work and cancels tracked animators; onResume
 * restarts the dot pulse and, when returning mid-sequence, jumps to the final state. The
 * sequenceCompleted flag survives recreation through the instance state.
 */
package com.prilanix.batterymeter.ui.postpurchase;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.ClickHandler2;
import unnamed.NoOpBackPressedCallback;
import unnamed.PaletteShaderFactory;
import unnamed.PostPurchaseConfig;
import unnamed.SequenceStarter;

/**
 * Post-purchase screen showing the unlocked features as numbered rows and a
 * continue button.
 */
public final class PostPurchaseActivity extends BaseActivity {

    public static final int ZERO = 0;

    /**
     * Assigned only after the intent yields a valid config; showFinalState reads config.g from it.
     */
    public PostPurchaseConfig config;
    public View root;
    public View stamp;
    public View stampDot;
    public TextView stampLabel;
    public View heroBadge;
    public TextView title;
    public TextView description;
    public LinearLayout channels;
    public View continueContainer;
    public View continueFill;
    public TextView continueLabelUnlocking;
    public TextView continueLabelPct;
    public TextView continueLabelFull;
    public PostPurchaseConfettiView confetti;

    /**
     * One entry per config.d item, in the same order as the rows added to channels; showFinalState
     * walks it to reset each row.
     */
    public final ArrayList<RowViews> rows = new ArrayList<>();
    /**
     * Bound to the main looper so posted work runs on the UI thread; onPause removes everything
     * queued here, including a not yet started SequenceStarter.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true only by showFinalState, and saved in onSaveInstanceState so a recreated activity
     * skips straight to the final state.
     */
    public boolean sequenceCompleted;
    /**
     * Stays false through the first onResume, letting onResume tell the initial resume from a
     * return after onPause.
     */
    public boolean resumed;
    /**
     * Every animator added here is cancelled and the list emptied in onPause.
     */
    public final ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Registered enabled in onCreate; showFinalState disables it once the screen reaches its final
     * state.
     */
    public NoOpBackPressedCallback backCallback;

    /**
     * Handle {@link android.app.Activity#onCreate} lifecycle hook.
     *
     * @param savedInstanceState The Bundle to operate on
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpurchase_activity);

        PostPurchaseConfig resolvedConfig;
        // API 33 and later use the typed overload; older releases read the untyped extra, and the
        // instanceof check turns a value of another type into null.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent intent = getIntent();
            resolvedConfig = intent != null ? intent.getSerializableExtra("postpurchase_config", PostPurchaseConfig.class) : null;
        } else {
            final Intent intent = getIntent();
            Object obj = intent != null ? intent.getSerializableExtra("postpurchase_config") : null;
            resolvedConfig = (obj instanceof PostPurchaseConfig) ? (PostPurchaseConfig) obj : null;
        }
        // Returning here leaves every view field unset, so nothing below may run without a config.
        if (resolvedConfig == null) {
            finish();
            return;
        }
        config = resolvedConfig;

        root = findViewById(R.id.postpurchase_root);
        stamp = findViewById(R.id.postpurchase_stamp);
        stampDot = findViewById(R.id.postpurchase_stamp_dot);
        stampLabel = findViewById(R.id.postpurchase_stamp_label);
        heroBadge = findViewById(R.id.postpurchase_hero_badge);
        title = findViewById(R.id.postpurchase_title);
        description = findViewById(R.id.postpurchase_description);
        channels = findViewById(R.id.postpurchase_channels);
        continueContainer = findViewById(R.id.postpurchase_continue_container);
        continueFill = findViewById(R.id.postpurchase_continue_fill);
        continueLabelUnlocking = findViewById(R.id.postpurchase_continue_label_unlocking);
        continueLabelPct = findViewById(R.id.postpurchase_continue_label_pct);
        continueLabelFull = findViewById(R.id.postpurchase_continue_label_full);
        confetti = findViewById(R.id.postpurchase_confetti);

        // An unresolved theme attribute yields null, which falls back to color 0 for both the
        // background and the glow.
        final Integer surfaceColor = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorSurface);
        final int bg = surfaceColor != null ? surfaceColor : 0;
        final Integer containerColor = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorPrimaryContainer);
        // Alpha 140 of 255 makes the container color roughly 55% opaque before it goes to the
        // shader factory.
        final int glow = ColorUtils.setAlphaComponent(containerColor != null ? containerColor : 0, 140);
        final PaintDrawable glowDrawable = new PaintDrawable();
        glowDrawable.setShape(new RectShape());
        glowDrawable.setShaderFactory(new PaletteShaderFactory(glow));
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
        }
        // LayerDrawable draws in array order, so the solid surface color sits below the glow
        // layer.
        Drawable[] layers = {new ColorDrawable(bg), glowDrawable};
        root.setBackground(new LayerDrawable(layers));

        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        // Highlight the configured part of the title in the primary color.
        CharSequence titleText = config.b;
        // Highlighting applies only when config.b is non-empty and occurs in config.a; otherwise
        // config.a is shown plainly.
        if (titleText != null && titleText.length() != 0) {
            // Only the first occurrence is found; e.g. a = "Premium unlocked", b = "Premium" gives
            // start 0 and a span over 0..7.
            final int start = config.a.indexOf((String) titleText);
            if (start < 0) {
                titleText = config.a;
            } else {
                final Integer primaryColor = MaterialColors.getColorOrNull(this, com.google.android.material.R.attr.colorPrimary);
                final int stampColor = primaryColor != null ? primaryColor : 0;
                final SpannableString spannable = new SpannableString(config.a);
                // The span ends at start plus the length of b; flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(new ForegroundColorSpan(stampColor), start, titleText.length() + start, 33);
                titleText = spannable;
            }
        } else {
            titleText = config.a;
        }
        title.setText(titleText);
        if (description == null) {
            Intrinsics.throwUninitializedPropertyAccessException("description");
            throw null;
        }
        description.setText(config.c);

        if (stampLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stampLabel");
            throw null;
        }
        stampLabel.setText(config.e);
        if (continueLabelUnlocking == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueLabelUnlocking");
            throw null;
        }
        continueLabelUnlocking.setText(config.f);
        if (continueLabelPct == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueLabelPct");
            throw null;
        }
        // The percentage label starts at zero percent.
        continueLabelPct.setText("00%");

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Cleared so rows holds exactly the views inflated by this loop.
        rows.clear();
        int index = 0;
        for (String label : config.d) {
            // Row numbers are 1-based: the third entry gets num 3, formatted by %02d as "03";
            // numbers of 100 or more print all their digits.
            final int num = index + 1;
            if (channels == null) {
                Intrinsics.throwUninitializedPropertyAccessException("channels");
                throw null;
            }
            // Inflating with attachToRoot false takes layout params from channels while the row is
            // added explicitly below.
            View row = inflater.inflate(R.layout.postpurchase_feature_row, channels, false);
            final TextView numberLabel = row.findViewById(R.id.postpurchase_row_number);
            final TextView rowLabel = row.findViewById(R.id.postpurchase_row_label);

            final ImageView led = row.findViewById(R.id.postpurchase_row_led_on);
            View divider = row.findViewById(R.id.postpurchase_row_divider);

            numberLabel.setText(String.format("%02d", Arrays.copyOf(new Object[]{num}, 1)));
            rowLabel.setText(label);
            // Only the first row hides its divider, so dividers appear only between rows.
            if (index == 0) {
                divider.setVisibility(View.GONE);
            }
            channels.addView(row);
            rows.add(new RowViews(row, rowLabel, led));
            // Equivalent to incrementing index, since num is index + 1.
            index = num;
        }

        if (continueContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueContainer");
            throw null;
        }
        continueContainer.setOnClickListener(new ClickHandler2(1, this));

        // Report success to the caller.
        setResult(RESULT_OK);

        // Created enabled; it stays enabled until showFinalState runs.
        final NoOpBackPressedCallback callback = new NoOpBackPressedCallback(true);
        getOnBackPressedDispatcher().addCallback(this, callback);
        backCallback = callback;

        // Pulse the stamp dot; tracked so onPause can cancel it.
        if (stampDot == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stampDot");
            throw null;
        }
        // The pulse starts whether or not the entry sequence will run.
        startDotPulse();

        // A fresh launch has no saved state, so the flag starts false and the animated path is
        // considered.
        sequenceCompleted = savedInstanceState != null && savedInstanceState.getBoolean("postpurchase_sequence_completed", false);
        if (!sequenceCompleted) {
            // Both scales default to 1.0 when unset; a zero in either one means animations are
            // off, and the final state is shown directly.
            final float transitionScale = Settings.Global.getFloat(getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, 1.0F);
            final float animatorScale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
            if (transitionScale != 0.0F && animatorScale != 0.0F) {
                // Posting defers the start until after onCreate returns; if onPause comes first,
                // the post is removed and never runs.
                SequenceStarter runnable = new SequenceStarter(3, this);
                handler.post(runnable);
                return;
            }
        }
        // Reached when the sequence was already completed before recreation or animations are
        // disabled.
        showFinalState();
    }

    /**
     * Shows every element in its final state without animation.
     */
    public final void showFinalState() {
        if (stamp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stamp");
            throw null;
        }
        stamp.setVisibility(View.VISIBLE);
        stamp.setAlpha(1.0F);
        stamp.setTranslationY(0.0F);

        if (heroBadge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBadge");
            throw null;
        }
        heroBadge.setVisibility(View.VISIBLE);
        heroBadge.setAlpha(1.0F);
        heroBadge.setScaleX(1.0F);
        heroBadge.setScaleY(1.0F);

        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            throw null;
        }
        title.setVisibility(View.VISIBLE);
        title.setAlpha(1.0F);
        title.setTranslationY(0.0F);

        if (description == null) {
            Intrinsics.throwUninitializedPropertyAccessException("description");
            throw null;
        }
        description.setVisibility(View.VISIBLE);
        description.setAlpha(1.0F);

        if (channels == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channels");
            throw null;
        }
        channels.setVisibility(View.VISIBLE);
        channels.setAlpha(1.0F);

        for (RowViews rowViews : rows) {
            final View container = rowViews.container;
            final ImageView led = rowViews.ledOn;
            container.setVisibility(View.VISIBLE);
            container.setAlpha(1.0F);
            container.setTranslationX(0.0F);
            rowViews.label.setAlpha(1.0F);
            led.setScaleX(1.0F);
            led.setScaleY(1.0F);
        }

        if (continueFill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueFill");
            throw null;
        }
        // A scaleX of 1 shows the continue fill at full width.
        continueFill.setScaleX(1.0F);

        if (continueLabelUnlocking == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueLabelUnlocking");
            throw null;
        }
        // The unlocking and percent labels are made transparent and invisible, leaving only the
        // full label with config.g visible.
        continueLabelUnlocking.setAlpha(0.0F);

        if (continueLabelPct == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueLabelPct");
            throw null;
        }
        continueLabelPct.setAlpha(0.0F);
        continueLabelUnlocking.setVisibility(View.INVISIBLE);
        continueLabelPct.setVisibility(View.INVISIBLE);

        if (continueLabelFull == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueLabelFull");
            throw null;
        }
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        continueLabelFull.setText(config.g);
        continueLabelFull.setVisibility(View.VISIBLE);
        continueLabelFull.setAlpha(1.0F);

        // Marking completion here keeps onResume from calling this again and lets
        // onSaveInstanceState persist it.
        sequenceCompleted = true;
        OnBackPressedCallback backPressedCallback = backCallback;
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(false);
        }
    }

    private void startDotPulse() {
        // Fades alpha 1 → 0.25 → 1 over 1400 ms; a repeat count of -1 is ValueAnimator.INFINITE,
        // so it never ends unless cancelled.
        final ObjectAnimator dotPulse = ObjectAnimator.ofFloat(stampDot, "alpha", 1.0F, 0.25F, 1.0F);
        dotPulse.setDuration(1400L);
        dotPulse.setRepeatCount(-1);
        dotPulse.start();
        // Tracked so that onPause can cancel this endless animator.
        animators.add(dotPulse);
    }

    /**
     * Handle {@link android.app.Activity#onResume} lifecycle hook.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The endless dot pulse cancelled by onPause is started again when returning.
        if (resumed) {
            startDotPulse();
        }
        // Returning before completion: onPause removed pending handler work and cancelled the
        // tracked animators, so the screen is jumped to its final state instead.
        if (resumed && !sequenceCompleted) {
            showFinalState();
        }
        resumed = true;
    }

    /**
     * Handle {@link android.app.Activity#onPause} lifecycle hook.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Emptying the list leaves only animators started after this pause for the next onPause to
        // cancel.
        animators.clear();
    }

    /**
     * Save the current activity state for later restoration.
     *
     * @param outState The Bundle to operate on
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to decide whether the entry sequence runs again.
        outState.putBoolean("postpurchase_sequence_completed", sequenceCompleted);
    }

    /**
     * Views of a single feature row: its container, label and lit LED.
     */
    public static final class RowViews {
        /**
         * Holds the row's container, label and lit LED so showFinalState can reset them without
         * looking them up again.
         */
        public final View container;
        public final TextView label;
        public final ImageView ledOn;

        /**
         * Initializes this object.
         *
         * @param container value forwarded to the corresponding member
         * @param label     value forwarded to the corresponding member
         * @param ledOn     value forwarded to the corresponding member
         */
        public RowViews(final View container, final TextView label, final ImageView ledOn) {
            this.container = container;
            this.label = label;
            this.ledOn = ledOn;
        }

        @Override
        public String toString() {
            return "RowViews(container=" + container + ", label=" + label + ", ledOn=" + ledOn + ")";
        }

        @Override
        public int hashCode() {
            // Combines the three views' hashes with multiplier 31, using the same fields that
            // equals compares.
            int h = container.hashCode();
            h = 31 * h + label.hashCode();
            h = 31 * h + ledOn.hashCode();
            return h;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof RowViews)) return false;
            RowViews that = (RowViews) other;
            // Equality delegates to each view's own equals, field by field.
            if (!container.equals(that.container)) return false;
            if (!label.equals(that.label)) return false;
            return ledOn.equals(that.ledOn);
        }
    }
}
