/*
 * Shows a card that lists, for each session, rows of horizontal bars comparing average and peak
 * values, with a label and numbers on every row. The constructor inflates and checks the layout,
 * derives density-based sizes and the two bar colors, and wires the optional card click and the
 * overlay click. bind rebuilds every child view from the item on each call, using those
 * precomputed sizes and colors, then shows or hides the blur overlay by unlock state. Each bar is
 * created 0 px wide and handed to a runnable posted on its own view, which receives what it needs
 * to size it.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBindings;
import androidx.core.graphics.ColorUtils;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.List;

public final class ChargerComparisonViewHolder extends BaseViewHolder {

    /**
     * Receives overlay clicks only when it also implements PremiumCardListener.
     */
    public final ChargerCardListener callback;
    /**
     * This is 48 dp in pixels. It serves both as the legend's start margin and as the fixed width
     * of each row's label, so the bars line up under the legend.
     */
    public final int startMargin;
    public final float density;
    /**
     * Average bars use the theme color, and peak bars use the same color at alpha 72 of 255, so
     * the average bar drawn on top of a peak bar stays distinct.
     */
    public final int avgColor;
    public final int peakColor;

    
    public ChargerComparisonViewHolder(ViewGroup parent, ChargerCardListener callback,
                                       Runnable clickListener) {
        // super receives the binding before any field of this object can be used, which is why
        // inflateBinding is static.
        super(inflateBinding(parent));
        this.callback = callback;

        density = context.getResources().getDisplayMetrics().density;
        startMargin = (int) (48 * density);
        avgColor = BatteryUtils.getThemeColor(context, true);
        peakColor = ColorUtils.setAlphaComponent(avgColor, 72);

        BatteryUtils.setCardSurface(((ChargerComparisonBinding) binding).root);

        // Without a click listener the card gets no click handler and the chevron is hidden, so
        // the chevron appears only on clickable cards.
        if (clickListener != null) {
            ((ChargerComparisonBinding) binding).root.setOnClickListener(v -> clickListener.run());
        }

        ((ChargerComparisonBinding) binding).chevron.setVisibility(clickListener != null ? View.VISIBLE : View.GONE);

        ((ChargerComparisonBinding) binding).blurOverlay.setOnClickListener(v -> {
            if (this.callback instanceof PremiumCardListener) ((PremiumCardListener) this.callback).onPremiumCardClick();
        });
    }

    // Inflates the card layout and looks up its child views; fails if one of them is missing
    private static ChargerComparisonBinding inflateBinding(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charger_comparison_card, parent, false);
        // missingId always holds the ID about to be checked, so the exception names the first
        // absent view. tv_title is only checked for presence and is not kept.
        int missingId = R.id.fl_blur_overlay;
        FrameLayout blurOverlay = (FrameLayout) ViewBindings.findChildViewById(root, R.id.fl_blur_overlay);
        if (blurOverlay != null) {
            missingId = R.id.iv_chevron;
            ImageView chevron = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_chevron);
            if (chevron != null) {
                missingId = R.id.ll_chargers;
                LinearLayout chargersContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_chargers);
                if (chargersContainer != null) {
                    missingId = R.id.ll_content;
                    LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_content);
                    if (content != null) {
                        missingId = R.id.tv_session_count;
                        TextView sessionCount = (TextView) ViewBindings.findChildViewById(root, R.id.tv_session_count);
                        if (sessionCount != null) {
                            missingId = R.id.tv_title;
                            if (ViewBindings.findChildViewById(root, R.id.tv_title) != null) {
                                return new ChargerComparisonBinding((LinearLayout) root, blurOverlay, chevron,
                                        chargersContainer, content, sessionCount);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void bind(Versioned model) {
        ChargerComparisonItem item = (ChargerComparisonItem) model;
        ChargerComparisonBinding b = (ChargerComparisonBinding) binding;

        LinearLayout container = b.chargersContainer;
        // The holder is rebound to new items, so everything from the previous bind is removed
        // before rebuilding; the session count view is always hidden here.
        container.removeAllViews();
        b.sessionCount.setVisibility(View.GONE);

        // Session titles appear only when there are two or more sessions, and each title after the
        // first gets a 16 dp top gap.
        boolean showTitle = item.sessions.size() > 1;
        int idx = 0;
        for (ChargerSeries session : item.sessions) {
            if (showTitle) {
                TextView title = new TextView(context);
                title.setTextAppearance(R.style.Primary_TextSize14_SemiBold);
                title.setText(session.title);
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (idx > 0) tlp.topMargin = (int) (16 * density);
                title.setLayoutParams(tlp);
                container.addView(title);
            }

            // Each session gets its own legend row, indented by startMargin: an average swatch and
            // label, then a peak swatch and label.
            LinearLayout legend = new LinearLayout(context);
            legend.setOrientation(LinearLayout.HORIZONTAL);
            legend.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.topMargin = (int) (4 * density);
            llp.bottomMargin = (int) (2 * density);
            llp.setMarginStart(startMargin);
            legend.setLayoutParams(llp);

            View avgDot = new View(context);
            GradientDrawable avgDotShape = new GradientDrawable();
            avgDotShape.setColor(avgColor);
            avgDotShape.setCornerRadius(2 * density);
            avgDot.setBackground(avgDotShape);
            LinearLayout.LayoutParams adp = new LinearLayout.LayoutParams(
                    (int) (10 * density), (int) (10 * density));
            adp.setMarginEnd((int) (4 * density));
            avgDot.setLayoutParams(adp);
            legend.addView(avgDot);

            TextView avgLabel = new TextView(context);
            avgLabel.setTextAppearance(R.style.Secondary_TextSize10_regular);
            avgLabel.setText(avgLabel.getContext().getString(R.string.legend_avg));
            LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alp.setMarginEnd((int) (12 * density));
            avgLabel.setLayoutParams(alp);
            legend.addView(avgLabel);

            View peakDot = new View(context);
            GradientDrawable peakDotShape = new GradientDrawable();
            peakDotShape.setColor(peakColor);
            peakDotShape.setCornerRadius(2 * density);
            peakDot.setBackground(peakDotShape);
            LinearLayout.LayoutParams pdp = new LinearLayout.LayoutParams(
                    (int) (10 * density), (int) (10 * density));
            pdp.setMarginEnd((int) (4 * density));
            peakDot.setLayoutParams(pdp);
            legend.addView(peakDot);

            TextView peakLabel = new TextView(context);
            peakLabel.setTextAppearance(R.style.Secondary_TextSize10_regular);
            peakLabel.setText(peakLabel.getContext().getString(R.string.legend_peak));
            legend.addView(peakLabel);

            container.addView(legend);

            // Each point gets one row: a fixed-width label, a track that takes all remaining width
            // through weight 1, and the value text.
            for (ChargerSeries.Point point : session.points) {
                // Bars are 16 dp tall inside a 26 dp row and centered vertically.
                int barHeight = (int) (16 * density);

                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (26 * density));
                rlp.topMargin = (int) (2 * density);
                row.setLayoutParams(rlp);

                TextView timeTv = new TextView(context);
                timeTv.setTextAppearance(R.style.Secondary_TextSize10_regular);
                timeTv.setText(point.label);
                LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(startMargin,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                timeTv.setLayoutParams(tvp);
                row.addView(timeTv);

                FrameLayout track = new FrameLayout(context);
                track.setLayoutParams(new LinearLayout.LayoutParams(0, barHeight, 1f));

                // limit feeds the peak bar and value feeds the average bar; either one may be
                // null.
                Float peakDrain = point.limit;
                Float avgDrain = point.value;

                // The peak bar is skipped when there is no peak or its share is 0 or less.
                // Otherwise it is created 0 px wide, and PeakBarRunnable, posted to run later on
                // the UI thread, receives the track, the bar and the point.
                if (peakDrain != null && point.share > 0f) {
                    View peakBar = new View(context);
                    GradientDrawable barShape = new GradientDrawable();
                    barShape.setColor(peakColor);
                    barShape.setCornerRadius(3 * density);
                    peakBar.setBackground(barShape);
                    FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(0, barHeight);
                    plp.gravity = Gravity.CENTER_VERTICAL;
                    peakBar.setLayoutParams(plp);
                    track.addView(peakBar);
                    peakBar.post(new PeakBarRunnable(track, peakBar, point));
                }

                // The peak is the divisor for the average bar, so the average bar is skipped when
                // the peak is missing or is 0 or less.
                if (avgDrain != null && peakDrain != null && peakDrain > 0f) {
                    // Average bar is scaled relative to the peak bar's share
                    float avgPct = (avgDrain / peakDrain) * point.share;
                    View avgBar = new View(context);
                    GradientDrawable barShape = new GradientDrawable();
                    barShape.setColor(avgColor);
                    barShape.setCornerRadius(3 * density);
                    avgBar.setBackground(barShape);
                    FrameLayout.LayoutParams alp2 = new FrameLayout.LayoutParams(0, barHeight);
                    alp2.gravity = Gravity.CENTER_VERTICAL;
                    avgBar.setLayoutParams(alp2);
                    track.addView(avgBar);
                    avgBar.post(new AvgBarRunnable(track, avgBar, avgPct));
                }

                row.addView(track);

                TextView values = new TextView(context);
                values.setTextAppearance(R.style.Secondary_TextSize10_regular);
                // Values are truncated to whole numbers: average 12.7 and peak 30.2 show as 12 /
                // 30. A single present value shows alone, and no values show an empty string.
                List<String> vals = new ArrayList<>();
                if (avgDrain != null) vals.add(String.valueOf((int) avgDrain.floatValue()));
                if (peakDrain != null) vals.add(String.valueOf((int) peakDrain.floatValue()));
                String valText = vals.size() == 2 ? vals.get(0) + " / " + vals.get(1)
                        : (String) CollectionsKt.firstOrNull(vals);
                if (valText == null) valText = "";
                values.setText(valText);
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vlp.setMarginStart((int) (6 * density));
                values.setLayoutParams(vlp);
                row.addView(values);

                container.addView(row);
            }
            idx++;
        }
        // The blur overlay and content visibility follow the unlock state on every bind.
        BatteryUtils.updateBlurVisibility(b.content, b.blurOverlay, BatteryPrefs.isUnlocked());
    }
}
