/*
 * Switches a charging meter between a legacy GlowSpeedometer child and a renderer-driven
 * MeterView, and forwards each battery snapshot to whichever view the current style selects.
 * applyStyle picks the active view, creating the MeterView on first use, and then replays the
 * stored snapshot through pushState. updateState also ends in pushState, after it records the
 * snapshot and works out the auto colour. Palette, scale table and resting flag are kept on the
 * host, so a view created later still receives them. In legacy mode dispatchDraw paints a status
 * dot over the speedometer, which onFinishInflate finds among the inflated children.
 */
package com.prilanix.batterymeter.views.chargingmeter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.GlowSpeedometer;

import java.util.List;
import java.util.Objects;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import unnamed.Angles;
import unnamed.ArcDrawer;
import unnamed.BatteryPrefs;
import unnamed.DrawState;
import unnamed.LegacyProgressType;
import unnamed.MeterStyles;
import unnamed.MeterView;
import unnamed.ProgressStyle;
import unnamed.ProgressStyles;
import unnamed.Renderer;
import unnamed.SpeedometerPalette;

/**
 * Hosts either the legacy GlowSpeedometer child or a MeterView created on first use, and shows one of
 * them depending on style. The last snapshot and text are kept so that a style switch can replay
 * them.
 */
public final class ChargingMeterHost extends FrameLayout {
    public GlowSpeedometer speedometer; // legacy view
    public MeterView meterView; // renderer-backed view
    /**
     * Last metric text given to updateState, kept so that applyStyle can replay it together with
     * the stored snapshot.
     */
    public String metricText = "";

    public MeterBounds.ScaleTable scaleTable = MeterBounds.LARGE_TABLE;
    public ProgressStyle style = ProgressStyles.DEFAULT_STYLE;

    /**
     * Last snapshot from updateState. It stays null until the first update, and while it is null
     * the replay in applyStyle and the dot in dispatchDraw are skipped.
     */
    public Angles.Snapshot state;
    /**
     * Status last drawn by the overlay dot. pushState compares it with each new snapshot and
     * invalidates only on a change; applyStyle sets it to null to force a redraw.
     */
    public Angles.BatteryStatus displayedState;
    private boolean displayedBlinking;
    /**
     * Set by the first renderer failure, so each host logs and reports at most one such failure.
     */
    public boolean rendererWarned;
    public boolean resting;
    public SpeedometerPalette colors;

    /**
     * Colour resource last chosen by updateState, or 0 while the unlock prompt is not shown. The
     * auto-colour callback fires only when this value changes.
     */
    public int colorResId;

    public Function1<? super Angles.BatteryStatus, kotlin.Unit> onAutoColorChange;

    /**
     * Draws the status dot in dispatchDraw, and is given postInvalidateOnAnimation so it can
     * request its next frame.
     */
    public final ArcDrawer overlayPainter = new ArcDrawer(this::postInvalidateOnAnimation);
    /**
     * Fill paint for the dot. Its colour follows the palette's base colour, set in setColors.
     */
    public final Paint fillPaint;

    public ChargingMeterHost(Context context) {
        // Passes mask 6, so bit 2 is set and attrs counts as absent.
        this(context, null, 6);
    }

    public ChargingMeterHost(Context context, AttributeSet attrs) {
        // Passes mask 4, so bit 2 is clear and attrs reaches FrameLayout.
        this(context, attrs, 4);
    }

    // defaultsMask: bit 2 set means attrs was not supplied
    public ChargingMeterHost(Context context, AttributeSet attrs, int defaultsMask) {
        // Worked example: 6 & 2 = 2, so null is passed; 4 & 2 = 0, so attrs is kept. The default
        // style attribute is always 0.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fillPaint = fill;
    }

    /**
     * Resolves the id through ProgressStyles.findStyle, which is given the global unlock flag and
     * a per-day unlock check. It then applies the result, which also replays the current snapshot.
     */
    public final void setStyleId(String id) {
        final List<ProgressStyle> all = ProgressStyles.STYLES;
        BatteryPrefs instance = BatteryPrefs.INSTANCE;
        // The day-unlock check is passed as a function reference so findStyle can call it per style.
        applyStyle(ProgressStyles.findStyle(id, BatteryPrefs.isUnlocked(), new UnlockedForDayCheck(1, instance, BatteryPrefs.class, "isUnlockedForADay", "isUnlockedForADay(I)Z", 0)));
    }

    /**
     * Stores the palette for views created later. The legacy speedometer and the dot paint take
     * only baseColor, while the MeterView gets the whole palette.
     */
    public final void setColors(final SpeedometerPalette palette) {
        int baseColor = palette.baseColor;
        this.colors = palette;
        GlowSpeedometer leg = this.speedometer;
        if (leg != null) leg.setFillColor(baseColor);
        this.fillPaint.setColor(baseColor);
        MeterView view = this.meterView;
        if (view != null) view.setColors(palette);
        this.invalidate();
    }

    /**
     * The MeterView is resized at once. The legacy speedometer is resized only while a legacy
     * style is active, because applyStyle resizes it again whenever a legacy style is chosen.
     */
    public final void setScaleTable(final MeterBounds.ScaleTable scaleTable) {
        this.scaleTable = scaleTable;
        MeterView view = this.meterView;
        if (view != null) ScaleTableApplier.applyScaleTable(view, scaleTable);
        if (this.style.isLegacy()) applySpeedometerStyle();
    }

    /**
     * A missing factory and a throwing factory both end in a fallback to ProgressStyles.DEFAULT_STYLE.
     * DEFAULT_STYLE must be legacy or have a working factory, or this recursion never ends.
     */
    public final void applyStyle(final ProgressStyle newStyle) {
        this.style = newStyle;
        final String styleId = newStyle.id;
        // Legacy branch: hides the MeterView, detaches its renderer, shows the speedometer and
        // reapplies its border sizing.
        if (newStyle.isLegacy()) {
            if (this.meterView != null) this.meterView.setVisibility(GONE);
            if (this.meterView != null) this.meterView.setRenderer(null);
            final GlowSpeedometer leg = this.speedometer;
            if (leg != null) leg.setVisibility(VISIBLE);
            this.applySpeedometerStyle();
            // Clearing the last drawn status makes the next pushState see a change and invalidate,
            // so the dot is redrawn.
            this.displayedState = null;
            this.invalidate();
        } else {
            Function0<Renderer> rendererFactory;
            Object rendererResult = null;
            Throwable error = null;
            // A missing entry leaves the result null, and a throwing factory is caught, so in
            // either case the style can still fall back.
            try {
                rendererFactory = MeterStyles.styleRenderers.get(styleId);
                if (rendererFactory != null) {
                    rendererResult = rendererFactory.invoke();
                }
            } catch (Throwable th) {
                error = th;
            }
            if (error != null) {
                // Reports the thrown error. The null check below then calls handleRendererFailure
                // again, which does nothing because rendererWarned is already set.
                this.handleRendererFailure(styleId, error);
            }
            Renderer renderer = (Renderer) rendererResult;
            if (renderer == null) {
                this.handleRendererFailure(styleId, null);
                // Falls back to DEFAULT_STYLE. The return skips the replay below, because the
                // recursive call has already done it.
                this.applyStyle(ProgressStyles.DEFAULT_STYLE);
                return;
            } else {
                if (this.speedometer != null) this.speedometer.setVisibility(GONE);
                MeterView vq = this.meterView;
                // The MeterView is created on first non-legacy use. It is sized from the current
                // scale table and added with width -1 (match parent) and height -2 (wrap content).
                if (vq == null) {
                    vq = new MeterView(Objects.requireNonNull(this.getContext()));
                    this.meterView = vq;
                    ScaleTableApplier.applyScaleTable(vq, this.scaleTable);
                    LayoutParams fillParams = new LayoutParams(-1, -2);
                    this.addView(vq, fillParams);
                }
                vq.setVisibility(VISIBLE);
                vq.setRenderer(renderer);
                // Palette and resting flag may have been set before this view existed, so they are
                // pushed to it now.
                SpeedometerPalette p = this.colors;
                if (p != null) vq.setColors(p);
                vq.setResting(this.resting);
            }
        }
        // Replays the last snapshot with a duration of 0, so the newly shown view jumps straight
        // to the value without animating.
        final Angles.Snapshot s = this.state;
        if (s != null) {
            this.pushState(s, this.metricText, 0L);
        }
    }

    /**
     * Logs and reports a renderer failure once per host. A null throwable is replaced by an
     * IllegalStateException naming the style id, so the report still carries a stack trace. Any
     * error thrown while reporting is swallowed.
     */
    public final void handleRendererFailure(String styleId, Throwable throwable) {
        if (!this.rendererWarned) {
            this.rendererWarned = true;
            Log.w("ChargingMeterHost", "Charging meter renderer unavailable for '" + styleId + "', falling back to default", throwable);
            try {
                final FirebaseCrashlytics r = FirebaseCrashlytics.getInstance();
                FirebaseCrashlytics.getInstance().setCustomKey("charging_meter_style_id", styleId);
                final Throwable throwable2 = (throwable == null) ? new IllegalStateException("No renderer registered for style id '" + styleId + "'") : throwable;
                r.recordException(throwable2);
            } catch (Throwable th) {
                // reporting is best-effort
            }
        }
    }

    /**
     * Stores the snapshot and text for later replay, works out the status colour, and pushes the
     * snapshot to the active view with the given duration.
     */
    public final void updateState(final Angles.Snapshot state, String metricText, long animationDurationMillis) {
        this.state = state;
        this.metricText = metricText;
        final Angles.BatteryStatus speedState = state.status;
        // The auto colour applies only while the unlock prompt is shown. Otherwise colorResId
        // returns to 0 and no callback fires, so the next status shown always counts as a change.
        if (!BatteryPrefs.INSTANCE.shouldShowUnlock()) {
            this.colorResId = 0;
        } else {
            int colorResId;
            // Status ordinals 0 to 2 map to green, 3 to amber and 4 to red; any other ordinal
            // throws.
            switch (speedState.ordinal()) {
                case 0:
                case 1:
                case 2:
                    colorResId = R.color.stat_green;
                    break;
                case 3:
                    colorResId = R.color.stat_amber;
                    break;
                case 4:
                    colorResId = R.color.stat_red;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Example: moving from ordinal 0 to 2 stays green and fires nothing, while moving from
            // 2 to 3 switches to amber and passes the new status to the callback.
            if (colorResId != this.colorResId) {
                this.colorResId = colorResId;
                Function1<? super Angles.BatteryStatus, kotlin.Unit> fn = this.onAutoColorChange;
                if (fn != null) {
                    fn.invoke(speedState);
                }
            }
        }
        this.pushState(state, metricText, animationDurationMillis);
    }

    public final void setOnAutoColorChange(final Function1<? super Angles.BatteryStatus, kotlin.Unit> callback) {
        this.onAutoColorChange = callback;
    }

    public final void setResting(boolean isResting) {
        this.resting = isResting;
        MeterView view = this.meterView;
        if (view != null) view.setResting(isResting);
    }

    /**
     * Returns the status of the last stored snapshot, or null before any updateState call.
     */
    public final Angles.BatteryStatus getLastState() {
        Angles.Snapshot current = this.state;
        return (current != null) ? current.status : null;
    }

    public final GlowSpeedometer getLegacySpeedometer() {
        return speedometer;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Angles.BatteryStatus, kotlin.Unit> getOnAutoColorChange() {
        return (Function1<Angles.BatteryStatus, kotlin.Unit>) onAutoColorChange;
    }

    /**
     * Sends a snapshot to the active view, then sets the content description in both modes.
     */
    public final void pushState(final Angles.Snapshot state, String metricText, final long animationDurationMillis) {
        if (style.isLegacy()) {
            GlowSpeedometer leg = speedometer;
            if (leg != null) {
                leg.setMetricText(metricText);
                final Angles.Scale target = state.scale;
                // Percent scale: the speedometer runs from 0 to 10000, so a fraction of 0.42
                // becomes 4200. The cast truncates any remainder.
                if (target instanceof Angles.Scale.Percent) {
                    leg.setMaxSpeed(10000);
                    int targetSpeed = (int) (state.fraction * (float) 10000);
                    long speedDurationMs = animationDurationMillis;
                    GlowSpeedometer.animateSpeedTo(leg, targetSpeed, speedDurationMs, ((Angles.Scale.Percent) target).format, null, 24);
                } else {
                    if (!(target instanceof Angles.Scale.Absolute)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    Angles.Scale.Absolute absolute = (Angles.Scale.Absolute) target;
                    leg.setMaxSpeed(absolute.max);
                    // Absolute scale: the maximum comes from the scale, and the value is negated
                    // when the negative flag is set, so 150 becomes -150.
                    int signedValue = absolute.negative ? -absolute.value : absolute.value;
                    GlowSpeedometer.animateSpeedTo(leg, signedValue, animationDurationMillis, null, absolute.format, 16);
                }
            }
            Angles.BatteryStatus currentState = state.status;
            // The overlay dot depends only on level and blinking, so a redraw is requested only
            // when either changes.
            if (displayedState != currentState || displayedBlinking != state.blinking) {
                displayedState = currentState;
                displayedBlinking = state.blinking;
                invalidate();
            }
        } else {
            MeterView view = meterView;
            if (view != null) {
                boolean isValueOnly;
                float needle = state.fraction;
                Angles.Scale target = state.scale;
                Angles.BatteryStatus currentState = state.status;
                boolean flash = state.blinking;
                // A negative duration is treated as 0, which turns off animation.
                long animDuration = animationDurationMillis > 0L ? animationDurationMillis : 0L;
                ValueAnimator needleAnim = view.progressAnimator;
                view.scale = target;
                view.cachedValue = Float.NaN;
                DrawState ds = view.drawState;
                ds.metricText = metricText;
                // isValueOnly is true only when neither level nor blinking changed. Only then is
                // onLevelChanged skipped.
                if (ds.level != currentState || ds.blinking != flash) {
                    isValueOnly = false;
                } else {
                    isValueOnly = true;
                }
                ds.level = currentState;
                ds.blinking = flash;
                // Progress is kept within 0 to 1, so a fraction of 1.3 is drawn as 1.0.
                float clamped = RangesKt.coerceIn(needle, 0.0f, 1.0f);
                // Animation needs a positive duration, animations turned on, an earlier value and
                // canAnimate. hasValue becomes true only after this check, so the first push
                // always jumps to its value.
                boolean shouldAnimate = animDuration > 0L && !ds.animationsDisabled && view.hasValue && view.canAnimate();
                view.hasValue = true;
                if (!shouldAnimate) {
                    needleAnim.cancel();
                    ds.progress = clamped;
                    view.onProgressChanged();
                    view.invalidate();
                } else if (ds.progress != clamped || needleAnim.isRunning()) {
                    needleAnim.cancel();
                    needleAnim.setFloatValues(ds.progress, clamped);
                    needleAnim.setDuration(animDuration);
                    needleAnim.start();
                } else {
                    view.invalidate();
                }
                if (!isValueOnly) {
                    view.onLevelChanged();
                }
            }
        }
        // The spoken label joins the described value and the metric text with a comma or a space,
        // as the snapshot's commaSeparated flag chooses.
        String speedTextForA11y = Angles.describe(state.scale, state.fraction);
        String a11yLabel;
        if (state.commaSeparated) {
            a11yLabel = speedTextForA11y + ", " + metricText;
        } else {
            a11yLabel = speedTextForA11y + " " + metricText;
        }
        setContentDescription(a11yLabel);
    }

    /**
     * Configures the legacy speedometer from the style's border type: sizing, border visibility,
     * dashing and fill colour. It returns early when there is no speedometer or when the style has
     * no border type.
     */
    public final void applySpeedometerStyle() {
        GlowSpeedometer leg = speedometer;
        if (leg == null) {
            return;
        }
        final LegacyProgressType border = style.borderStyle;
        if (border == null) {
            return;
        } else {
            MeterBounds.ScaleTable table = scaleTable;
            // The auto-detect flag makes SpeedometerSizing use the full text sizes rather than the
            // compact ones.
            boolean autoDetect = BatteryPrefs.isAutoDetect();
            boolean borderEnabled = false;
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs != null) {
                // Border preference, true when unset. The border shows only when this is on and
                // the type is not NO_BORDER.
                borderEnabled = prefs.getBoolean("gjlskgj43lgj43lkgjlskj4", true);
                // Ordinals 1 and 4 use the circular bounds as a full circle, 2 and 5 use the
                // alternate bounds, and 0 and 3 use the default bounds. Ordinal 6 keeps the
                // current sizing.
                switch (border.ordinal()) {
                    case 1:
                    case 4:
                        SpeedometerSizing.applySizing(leg, table.circularBounds, true, autoDetect);
                        break;
                    case 2:
                    case 5:
                        SpeedometerSizing.applySizing(leg, table.alternateBounds, false, autoDetect);
                        break;
                    case 3:
                        SpeedometerSizing.applySizing(leg, table.defaultBounds, false, autoDetect);
                        break;
                    case 0:
                        SpeedometerSizing.applySizing(leg, table.defaultBounds, false, autoDetect);
                        break;
                    case 6:
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                boolean dashed = false;
                leg.setBorderVisibility(borderEnabled && border != LegacyProgressType.NO_BORDER);
                // Only these three types get a dashed border; every other type is set to solid.
                if (border == LegacyProgressType.DASHED_DEFAULT || border == LegacyProgressType.DASHED_IOS_LIKE
                        || border == LegacyProgressType.DASHED_THICK_PROGRESS) {
                    dashed = true;
                }
                leg.setDashedBorder(dashed);
                SpeedometerPalette p = colors;
                if (p != null) {
                    leg.setFillColor(p.baseColor);
                }
            } else {
                // Without loaded preferences this throws an uninitialized-property error instead
                // of sizing the speedometer.
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        // Binds the first GlowSpeedometer child only. Without one, every legacy path is a no-op.
        super.onFinishInflate();
        int count = this.getChildCount();
        int i = 0;
        while (i < count) {
            View child = this.getChildAt(i);
            if (!(child instanceof GlowSpeedometer)) {
                ++i;
            } else {
                speedometer = (GlowSpeedometer) child;
                return;
            }
        }
    }

    /**
     * Draws the children first, then the status dot over the legacy speedometer. Nothing is drawn
     * in renderer mode, while the speedometer is hidden, before the first snapshot, or before
     * layout gives the speedometer a width.
     */
    @Override
    public final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!style.isLegacy()) {
            return;
        }
        GlowSpeedometer leg = speedometer;
        if (leg == null || leg.getVisibility() != VISIBLE) {
            return;
        }
        Angles.Snapshot s = state;
        if (s == null) {
            return;
        } else {
            Angles.BatteryStatus speedState = s.status;
            float totalWidth = leg.getWidth();
            if (totalWidth <= 0.0f) {
                return;
            } else {
                // The dot sits above the text block. Each text height is taken as 0.72 of its font
                // size, the gap is 3% of the width, and half the width also serves as the vertical
                // centre. Example: width 400 with fonts 60 and 20 gives heights 43.2 and 14.4, gap
                // 12, block 69.6, dot size 28.2 and dot centre 200 - 34.8 - 35.25 = 129.95.
                float speedFontPx = leg.getPaintSpeedTextSize();
                float speedHeight = speedFontPx * 0.72f;
                float metricFontPx = leg.getPaintMetricTextSize();
                float metricHeight = metricFontPx * 0.72f;
                float gap = totalWidth * 0.03f;
                float textBlockHeight = speedHeight + metricHeight + gap;
                float cx = totalWidth / 2.0f;
                float dotSize = speedFontPx * 0.47f;
                float dotCy = (cx - textBlockHeight / 2.0f) - (1.25f * dotSize);
                float safetyInset = dotCy - (dotSize / 2.0f);
                // Skips the dot when its top edge would lie above the speedometer. In the example,
                // 129.95 - 14.1 = 115.85, so the dot is drawn.
                if (safetyInset < 0.0f) {
                    return;
                } else {
                    Angles.Snapshot s2 = state;
                    // Coordinates are shifted by the speedometer's left and top edges, because the
                    // canvas belongs to the host.
                    float absCx = leg.getLeft() + cx;
                    float offsetDotCy = leg.getTop() + dotCy;
                    ArcDrawer fillDrawer = overlayPainter;
                    Paint p = fillPaint;

                    fillDrawer.draw(canvas, speedState, s2 == null ? false : s2.blinking, absCx, offsetDotCy, dotSize, p);
                    return;
                }
            }
        }
    }
}
