/*
 * Binds one stat card row: the constructor inflates the card layout, resolves its required child
 * views into a StatCardBinding and sets a click listener, then bind copies a StatCardModel onto
 * those views. Bind applies icon and value colours with theme fallbacks, refreshes the card
 * surface only when the value colour changes, smooths and animates the sparkline, and shows or
 * hides the warning line. The lastValue and item fields carry state from one bind to the next.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.CardSparklineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** View holder for a single stat metric card with optional sparkline. */
public final class StatCardViewHolder extends BaseViewHolder {

    public final MetricClickHandler listener;

    /**
     * Model from the latest bind, replaced on each call.
     */
    public StatCardModel item;
    /**
     * Colour key from the previous bind; the starting MIN_VALUE differs from the 0 used for no
     * colour, so a first bind without a value colour still refreshes the surface.
     */
    public int lastValue;

    public StatCardViewHolder(ViewGroup parent, MetricClickHandler listener) {
        // Inflates against the parent for layout params without attaching to it.
        super(bindViews(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stat_card, parent, false)));
        this.listener = listener;
        this.lastValue = Integer.MIN_VALUE;
        ((StatCardBinding) this.binding).root.setOnClickListener(
                new ViewHolderClickListener(0, this));
    }

    /**
     * Checks each required child in a fixed order; id names the view being checked so the
     * exception reports the first one missing. The chevron is required but not kept in the
     * binding.
     */
    private static StatCardBinding bindViews(View view) {
        int id = R.id.ivStatChevron;
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.ivStatChevron) != null) {
            id = R.id.ivStatIcon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivStatIcon);
            if (imageView != null) {
                id = R.id.statSparkline;
                CardSparklineView statSparkline = (CardSparklineView) ViewBindings.findChildViewById(view, R.id.statSparkline);
                if (statSparkline != null) {
                    id = R.id.tvStatLabel;
                    TextView tvStatLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvStatLabel);
                    if (tvStatLabel != null) {
                        id = R.id.tvStatValue;
                        TextView tvStatValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvStatValue);
                        if (tvStatValue != null) {
                            id = R.id.tvStatWarning;
                            TextView tvStatWarning = (TextView) ViewBindings.findChildViewById(view, R.id.tvStatWarning);
                            if (tvStatWarning != null) {
                                return new StatCardBinding((FrameLayout) view,
                                        imageView,
                                        statSparkline,
                                        tvStatLabel,
                                        tvStatValue,
                                        tvStatWarning);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)));
    }

    @Override
    public final void bind(Versioned model) {
        StatCardModel statCardModel = (StatCardModel) model;
        // A null model fails here before any view is touched.
        Objects.requireNonNull(statCardModel);

        this.item = (StatCardModel) statCardModel;

        StatCardBinding binding = (StatCardBinding) this.binding;
        ImageView icon = binding.icon;
        TextView value = binding.value;
        CardSparklineView sparkline = binding.sparkline;
        TextView warning = binding.warning;

        icon.setImageResource(statCardModel.iconRes);

        Integer iconTint = statCardModel.iconTint;
        Context context = this.context;
        int resolvedIconTint;
        // A model tint wins; otherwise the icon uses the theme's colorOnSurfaceVariant.
        if (iconTint != null) {
            resolvedIconTint = iconTint.intValue();
        } else {
            resolvedIconTint = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        }
        icon.setImageTintList(ColorStateList.valueOf(resolvedIconTint));

        binding.label.setText(statCardModel.label);
        value.setText(statCardModel.value);

        Integer valueColor = statCardModel.valueColor;
        // A null value colour is keyed as 0, e.g. switching from no colour to a set colour
        // refreshes the surface once, and rebinding the same colour skips it.
        int valueColorLoggingId = valueColor != null ? valueColor.intValue() : 0;
        if (this.lastValue != valueColorLoggingId) {
            this.lastValue = valueColorLoggingId;
            BatteryUtils.setCardSurface(binding.root);
        }

        int resolvedValueColor;
        if (valueColor != null) {
            resolvedValueColor = valueColor.intValue();
        } else {
            resolvedValueColor = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurface);
        }
        value.setTextColor(resolvedValueColor);

        List<Float> sparklineValues = statCardModel.sparklineValues;
        Integer sparklineColor = statCardModel.sparklineColor;
        // The sparkline is hidden (GONE) unless there are at least two values and a colour.
        if (sparklineValues == null
                || sparklineColor == null
                || sparklineValues.size() < 2) {
            sparkline.setVisibility(8);
        } else {
            sparkline.setVisibility(0);

            int color = sparklineColor.intValue();
            // The paint is recoloured only on a change, with its alpha taken from highlightAlpha.
            if (sparkline.color != color) {
                sparkline.color = color;
                sparkline.linePaint.setColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, sparkline.highlightAlpha));
            }

            List<Float> smoothedValues;
            int size = sparklineValues.size();
            // Three or more points get a three-point moving average with the ends repeated, e.g.
            // [3, 6, 9] becomes [4, 6, 8]; two points are drawn as given.
            if (size >= 3) {
                ArrayList smoothed = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    float previous = sparklineValues.get(Math.max(0, i - 1)).floatValue();
                    float current = sparklineValues.get(i).floatValue();
                    float next = sparklineValues.get(Math.min(size - 1, i + 1)).floatValue();
                    smoothed.add(Float.valueOf((previous + current + next) / 3.0f));
                }
                smoothedValues = smoothed;
            } else {
                smoothedValues = sparklineValues;
            }

            // Compared before assignment so an identical series does not restart the animation.
            boolean unchanged = smoothedValues.equals(sparkline.values);
            sparkline.values = smoothedValues;

            if (unchanged || smoothedValues.size() < 2) {
                if (sparkline.values.size() < 2) {
                    sparkline.animating = false;
                    sparkline.removeCallbacks(sparkline.frameCallback);
                }
            } else {
                long now = AnimationUtils.currentAnimationTimeMillis();
                long previousFrameStartMillis = sparkline.timestampMillis;
                // A previous timestamp of 0 means no earlier update; otherwise the gap between
                // updates becomes the duration if it is 250 to 3000 ms, e.g. updates 1000 ms apart
                // animate for 1000 ms.
                if (previousFrameStartMillis > 0) {
                    long frameDuration = now - previousFrameStartMillis;
                    if (frameDuration >= 250 && frameDuration < 3001) {
                        sparkline.animationDurationMillis = frameDuration;
                    }
                }
                sparkline.timestampMillis = now;
                // Both timestamps are reset so the next update measures its gap from now.
                sparkline.startTimeMillis = now;
                sparkline.startAnimation();
            }
            // Redraws in every visible case, even when the series was unchanged.
            sparkline.invalidate();
        }

        String warningText = statCardModel.warning;
        // A warning shows in the harmonised amber colour with a tinted warning icon; without one
        // the line is GONE.
        if (warningText != null) {
            int warningColor = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_amber));
            warning.setVisibility(0);
            warning.setText(warningText);
            warning.setTextColor(warningColor);
            warning.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
            warning.setCompoundDrawableTintList(ColorStateList.valueOf(warningColor));
        } else {
            warning.setVisibility(8);
        }
    }
}
