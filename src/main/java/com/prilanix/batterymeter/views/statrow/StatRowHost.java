package com.prilanix.batterymeter.views.statrow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.List;
import java.util.Objects;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import unnamed.Angles;
import unnamed.BatteryPrefs;
import unnamed.BatteryUtils;
import unnamed.ClassicRenderer;
import unnamed.DataEntry;
import unnamed.ErrorPostAction;
import unnamed.LabelRenderer;
import unnamed.SpeedometerPalette;
import unnamed.StatRowRendererView;
import unnamed.StatRowStyle;
import unnamed.StatRowStyles;
import unnamed.StyleRegistry;

/**
 * Hosts the stat row: either the classic XML row or a {@link StatRowRendererView}
 * drawing with the renderer registered for the selected style.
 *
 * <p>Three items are tracked, each with its own dirty flag, together with the
 * battery state, palette and resting flag. When a style id names no available
 * renderer, rendering falls back to the classic row and the first such
 * fallback is reported.
 */
public final class StatRowHost extends FrameLayout {

    public static final int STABILITY = 0;

    /** Item slot layouts of the classic row, index-aligned with {@link #itemStats}. */
    public final View[] itemLayouts = new View[3];

    /**
     * Index-aligned with itemStats. Entries stay null when the inflated layout lacks the matching
     * ids, and every use checks for null.
     */
    public final TextView[] valueViews = new TextView[3];
    public final TextView[] labelViews = new TextView[3];

    /** The three items shown by the classic row or the renderer view. */
    public final DataEntry[] itemStats = new DataEntry[]{
            new DataEntry(), new DataEntry(), new DataEntry()
    };

    /**
     * Only items flagged here are replayed by showClassic and showRenderer. reset clears every
     * flag.
     */
    public final boolean[] itemDirty = new boolean[3];

    /**
     * When this is null, showClassic shows ClassicRenderer in the renderer view instead.
     */
    public View classicRow;
    public StatRowRendererView rendererView;

    /**
     * There is no setter here, but showRenderer passes this and animate to each renderer view it
     * shows.
     */
    public Angles.BatteryStatus state = Angles.BatteryStatus.DISCHARGING;
    public SpeedometerPalette colors;
    public boolean resting;
    public boolean animate;
    /**
     * Set by the first reportFallback call, so a host reports at most once.
     */
    public boolean fallbackReported;
    /**
     * Decides whether bindItem writes to the classic views or to the renderer view.
     */
    public boolean classicShown = true;
    public StatRowStyle style = StatRowStyles.CLASSIC;

    public StatRowHost(Context context) {
        // Mask 6 has bit 2 set, so attrs is dropped, although it is null here anyway.
        this(context, null, 6);
    }

    public StatRowHost(Context context, AttributeSet attrs) {
        // Mask 4 leaves bit 2 clear, so attrs is passed through.
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask drops attrs, as in a Kotlin default-argument constructor.
    public StatRowHost(Context context, AttributeSet attrs, int defaultsMask) {
        // defStyleAttr is always 0 for this view.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }

    /**
     * Resolves {@code styleId} against the stat-row style catalog, using the
     * unlock state from {@link BatteryPrefs}, and applies the result.
     */
    public final void setStyleId(String styleId) {
        List<StatRowStyle> styles = StatRowStyles.STYLES;
        BatteryPrefs prefs = BatteryPrefs.INSTANCE;
        // A style that is not unlocked may resolve to a different style than the one requested.
        applyStyle(StatRowStyles.resolve(styleId, BatteryPrefs.isUnlocked(),
                new UnlockedDayCheck(1, prefs, BatteryPrefs.class,
                        "isUnlockedForADay", "isUnlockedForADay(I)Z", 0)));
    }

    /**
     * Applies {@code style}: the "classic" id shows the classic row; any other
     * id shows the renderer registered in {@link StyleRegistry}, falling back to
     * the classic row with a report when there is none or it fails to build.
     */
    public final void applyStyle(StatRowStyle style) {
        this.style = style;
        String styleId = style.id;
        if (styleId.equals("classic")) {
            showClassic();
            return;
        }
        Object resultStrict;
        Throwable ex1 = null;
        try {
            Function0<LabelRenderer> action2 = StyleRegistry.styleRenderers.get(styleId);
            // A factory that returns something other than a LabelRenderer throws here and is
            // treated as a failure.
            resultStrict = action2 != null ? (LabelRenderer) action2.invoke() : null;
        } catch (Throwable th) {
            resultStrict = null;
            ex1 = th;
        }
        if (ex1 != null) {
            // This call sets fallbackReported, so the null-renderer report below is skipped and
            // the report keeps this cause.
            reportFallback(styleId, ex1);
        }
        LabelRenderer renderer = (LabelRenderer) resultStrict;
        // This covers both an unregistered id and a failed factory.
        if (renderer == null) {
            reportFallback(styleId, null);
            showClassic();
            return;
        }
        showRenderer(renderer);
    }

    /**
     * Clears all dirty items: hides the classic row's item slots and resets the
     * renderer view's items. The palette and the style are kept.
     */
    public final void reset() {
        // With every flag cleared, later style switches replay no items.
        Arrays.fill(this.itemDirty, false);
        for (View view : this.itemLayouts) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        StatRowRendererView rendererView = this.rendererView;
        if (rendererView != null) {
            Arrays.fill(rendererView.dirty, false);
            rendererView.syncItems();
            // Forces a new measurement, because the item set has changed.
            rendererView.layoutValid = false;
            rendererView.requestLayout();
            rendererView.invalidate();
        }
    }

    /**
     * Writes item {@code index} to the active surface: the classic row's views,
     * or the renderer view. The renderer view is laid out again only when the
     * item was not dirty there yet or its label changed.
     */
    public final void bindItem(int index) {
        boolean classic = classicShown;
        DataEntry[] items = this.itemStats;
        if (classic) {
            // Unlike the renderer path, an index outside 0..2 throws here.
            View view = itemLayouts[index];
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            TextView value = valueViews[index];
            if (value != null) {
                value.setText(items[index].value);
            }
            TextView label = labelViews[index];
            if (label != null) {
                label.setText(items[index].label);
                return;
            }
            return;
        }
        StatRowRendererView rendererView = this.rendererView;
        if (rendererView != null) {
            DataEntry item = items[index];
            DataEntry[] rendererValues = rendererView.items;
            boolean[] rendererDirty = rendererView.dirty;
            // An index outside 0..2 is ignored on the renderer path.
            if (index >= 0 && index < 3) {
                boolean wasDirty = rendererDirty[index];
                boolean relayout;
                // A change to the value alone only redraws. A new item or a changed label also
                // lays the view out again.
                if (wasDirty && rendererValues[index].label.equals(item.label)) {
                    relayout = false;
                } else {
                    relayout = true;
                }
                // The item is written into the renderer view's own entry; the entry object itself
                // is not replaced.
                rendererValues[index].copyFrom(item);
                rendererDirty[index] = true;
                rendererView.syncItems();
                if (relayout) {
                    rendererView.layoutValid = false;
                    rendererView.requestLayout();
                }
                rendererView.invalidate();
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.classicRow = findViewById(R.id.ll_classic_row);
        this.itemLayouts[0] = findViewById(R.id.ll_item_1);
        this.itemLayouts[1] = findViewById(R.id.ll_item_2);
        this.itemLayouts[2] = findViewById(R.id.ll_item_3);
        this.valueViews[0] = findViewById(R.id.tv_item_1);
        this.valueViews[1] = findViewById(R.id.tv_item_2);
        this.valueViews[2] = findViewById(R.id.tv_item_3);
        this.labelViews[0] = findViewById(R.id.tv_item_1_label);
        this.labelViews[1] = findViewById(R.id.tv_item_2_label);
        this.labelViews[2] = findViewById(R.id.tv_item_3_label);
        // The color is read once for all three slots.
        int well = this.getContext().getColor(R.color.speedometer_primary_10);
        for (View itemLayout : this.itemLayouts) {
            BatteryUtils.setStrokedBackground(itemLayout, 0, this.getResources().getDimension(R.dimen.space_8dp), well, this.getResources().getDimension(R.dimen.space_2dp));
        }
    }

    /**
     * Updates the palette of the renderer view; it is kept for a renderer view
     * created later.
     */
    public final void setColors(SpeedometerPalette colors) {
        this.colors = colors;
        StatRowRendererView view = this.rendererView;
        if (view != null) {
            view.setColors(colors);
        }
    }

    /**
     * Marks the displayed values as resting; passed on to the renderer view and
     * kept for one created later.
     */
    public final void setResting(boolean outdated) {
        this.resting = outdated;
        StatRowRendererView view = this.rendererView;
        if (view != null) {
            view.setResting(outdated);
        }
    }

    /**
     * Shows the classic XML row; without one, the classic renderer is shown in
     * the renderer view instead.
     */
    public final void showClassic() {
        if (this.classicRow == null) {
            showRenderer(new ClassicRenderer());
            return;
        }
        // This must be set before the replay below, so that bindItem targets the classic views.
        this.classicShown = true;
        View view = this.rendererView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        StatRowRendererView rendererView = this.rendererView;
        if (rendererView != null) {
            // Detaches the renderer while the renderer view is hidden.
            rendererView.setRenderer(null);
        }
        View classicRow = this.classicRow;
        if (classicRow != null) {
            classicRow.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < 3; i++) {
            if (this.itemDirty[i]) {
                bindItem(i);
            }
        }
    }

    /** Shows the renderer view with {@code renderer}, creating it on first use, and
     *  replays the palette, resting flag, battery state and dirty items. */
    public final void showRenderer(LabelRenderer renderer) {
        // This must be set before the replay at the end, so that bindItem targets the renderer
        // view.
        this.classicShown = false;
        View view = this.classicRow;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        StatRowRendererView view2 = this.rendererView;
        if (view2 == null) {
            view2 = new StatRowRendererView(Objects.requireNonNull(getContext()));
            this.rendererView = view2;
            view2.setOnRendererFailure(new ErrorPostAction(this));
            // The view fills the width (-1) and wraps its content height (-2).
            addView(view2, new FrameLayout.LayoutParams(-1, -2));
        }
        view2.setVisibility(View.VISIBLE);
        // Start the new renderer from a clean item state.
        Arrays.fill(view2.dirty, false);
        // Because the dirty flags were just cleared, every replayed item is treated as new and
        // triggers a relayout.
        view2.syncItems();
        view2.layoutValid = false;
        view2.requestLayout();
        view2.invalidate();
        view2.setRenderer(renderer);
        SpeedometerPalette speedometerPalette = this.colors;
        if (speedometerPalette != null) {
            // A null palette is skipped, so the view keeps its previous colors.
            view2.setColors(speedometerPalette);
        }
        view2.setResting(this.resting);
        view2.setState(this.state, this.animate);
        for (int i = 0; i < 3; i++) {
            if (this.itemDirty[i]) {
                bindItem(i);
            }
        }
    }

    /**
     * Logs and reports the first renderer fallback of this host, tagged with the
     * requested style id. Failures while reporting are ignored.
     */
    public final void reportFallback(String styleId, Throwable th) {
        if (this.fallbackReported) {
            return;
        }
        // The flag is set before reporting, so a throw during reporting never leads to a second
        // attempt.
        this.fallbackReported = true;
        Log.w("StatRowHost", "Stat row renderer unavailable for '" + styleId + "', falling back to classic", th);
        try {
            FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
            // The style id is set as a custom key before the exception is recorded.
            FirebaseCrashlytics.getInstance().setCustomKey("stat_row_style_id", styleId);
            Throwable reported = th;
            if (th == null) {
                // Without a cause there would be nothing to record, so a descriptive exception is
                // built instead.
                reported = new IllegalStateException("No renderer registered for stat-row style id '" + styleId + "'");
            }
            reporter.recordException(reported);
        } catch (Throwable unused) {
        }
    }
}
