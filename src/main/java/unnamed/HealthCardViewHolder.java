/*
 * Shows the battery health card in a list. It inflates the card layout and wires clicks, then on
 * bind turns a CapacityItem into a health percentage with a color and verdict label. It also fills
 * a subtitle naming how the value was obtained, optional estimated and reference capacity cells,
 * and an accuracy hint. The constructor hands the binding from inflateBinding to BaseViewHolder,
 * whose binding and context fields the rest of the class reads through casts to HealthCardBinding.
 * Card clicks go to the interaction listener, while blur-overlay clicks reach the scope only when
 * it is a PremiumCardListener.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.text.NumberFormat;
import java.util.Locale;

public final class HealthCardViewHolder extends BaseViewHolder {

    /**
     * Receives blur-overlay clicks when it also implements PremiumCardListener; otherwise those
     * clicks do nothing.
     */
    public final ChargerCardListener scope;

    public HealthCardViewHolder(final ViewGroup parent, ChargerCardListener scope, final SwitchThunk interactionListener) {
        super(inflateBinding(parent));
        this.scope = scope;

        BatteryUtils.setCardSurface(((HealthCardBinding) binding).root);

        ((HealthCardBinding) binding).root.setOnClickListener(v -> interactionListener.invoke());
        ((HealthCardBinding) binding).blurOverlay.setOnClickListener(v -> {
            if (this.scope instanceof PremiumCardListener) ((PremiumCardListener) this.scope).onPremiumCardClick();
        });
        // Both gradient stops use the same theme color, giving the pro detail area a flat fill in
        // the highest surface container color with small card corners.
        final int bgColor = BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainerHighest);
        final float radius = context.getResources()
                .getDimension(R.dimen.corner_card_small);
        BatteryUtils.setSimpleGradientBackground(((HealthCardBinding) binding).proDetail, new int[]{bgColor, bgColor}, radius);
    }

    // Inflates the card layout and binds its child views, failing on the first missing one
    private static HealthCardBinding inflateBinding(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params; the view is
        // returned inside the binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery_health_card, parent, false);
        // missingId is set before each lookup, so when a lookup fails the exception names exactly
        // that view's resource.
        int missingId = R.id.cell_estimated;
        View estimatedView = ViewBindings.findChildViewById(view, R.id.cell_estimated);
        if (estimatedView != null) {
            StatCellBinding estimatedBinding = StatCellBinding.bind(estimatedView);
            missingId = R.id.cell_reference;
            View referenceView = ViewBindings.findChildViewById(view, R.id.cell_reference);
            if (referenceView != null) {
                StatCellBinding referenceBinding = StatCellBinding.bind(referenceView);
                missingId = R.id.fl_blur_overlay;
                FrameLayout blurOverlay = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_blur_overlay);
                if (blurOverlay != null) {
                    missingId = R.id.ll_content;
                    LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_content);
                    if (content != null) {
                        missingId = R.id.ll_pro_detail;
                        LinearLayout proDetail = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_pro_detail);
                        if (proDetail != null) {
                            missingId = R.id.tv_accuracy_hint;
                            TextView accuracyHint = (TextView) ViewBindings.findChildViewById(view, R.id.tv_accuracy_hint);
                            if (accuracyHint != null) {
                                missingId = R.id.tv_health_label;
                                TextView healthLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tv_health_label);
                                if (healthLabel != null) {
                                    missingId = R.id.tv_health_percent;
                                    TextView healthPercentText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_health_percent);
                                    if (healthPercentText != null) {
                                        missingId = R.id.tv_health_subtitle;
                                        TextView healthSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_health_subtitle);
                                        if (healthSubtitle != null) {
                                            missingId = R.id.tv_session_count;
                                            TextView sessionCount = (TextView) ViewBindings.findChildViewById(view, R.id.tv_session_count);
                                            if (sessionCount != null) {
                                                missingId = R.id.tv_title;
                                                // tv_title must exist but is not kept in the
                                                // binding.
                                                if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_title) != null) {
                                                    return new HealthCardBinding((LinearLayout) view, estimatedBinding,
                                                            referenceBinding, blurOverlay, content, proDetail, accuracyHint,
                                                            healthLabel, healthPercentText, healthSubtitle, sessionCount);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; a layout without ll_content, for example, fails
        // with the resource name of R.id.ll_content.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Sets visibility explicitly in both branches of each section, so nothing shown for a
     * previously bound item stays visible after rebinding.
     */
    @Override
    public final void bind(Versioned uiState) {
        final CapacityItem state = (CapacityItem) uiState;

        // Fields of the health state
        final Integer healthPercent = state.healthPercent;
        final Integer estimatedMah = state.estimatedMah;
        final Integer referenceMah = state.referenceMah;
        final Integer batteryLevel = state.batteryLevel;
        final Integer daysSinceMeasured = state.daysSinceMeasured;
        final boolean approximate = state.approximate;

        // ── Extract views ───────────────────────────────────────────────────────────────────────────────────────────
        final HealthCardBinding cardBinding = (HealthCardBinding) this.binding;
        final View blurOverlay = cardBinding.blurOverlay;
        final View proDetail = cardBinding.proDetail;
        final StatCellBinding referenceBinding = cardBinding.referenceBinding;
        final TextView healthLabel = cardBinding.healthLabel;
        final TextView healthSubtitle = cardBinding.healthSubtitle;
        final TextView healthPercentText = cardBinding.healthPercentText;
        final TextView sessionCountText = cardBinding.sessionCount;
        final StatCellBinding estimatedBinding = cardBinding.estimatedBinding;
        final TextView accuracyHint = cardBinding.accuracyHint;
        final View content = cardBinding.content;

        // ── Health % + label ──────────────────────────────────────────────────────────────────────
        if (healthPercent != null) {
            // Thresholds: 90 and above is green, 80 to 89 amber, 70 to 79 orange and below 70 red,
            // harmonized against the theme. For example, 85 gives amber text and the good label.
            // The same color goes to both the percent and the label.
            final int color = ColorHarmonizer.harmonize(context, context.getColor(healthPercent >= 90 ? R.color.stat_green
                    : healthPercent >= 80 ? R.color.stat_amber
                    : healthPercent >= 70 ? R.color.stat_orange
                    : R.color.stat_red));
            String percent = context.getString(R.string.percent_format, healthPercent);
            // An approximate value gets a leading "~" before the formatted percent.
            healthPercentText.setText(approximate ? "~" + percent : percent);
            healthPercentText.setTextColor(color);
            healthLabel.setText(context.getString(healthPercent >= 90 ? R.string.health_excellent
                    : healthPercent >= 80 ? R.string.health_good
                    : healthPercent >= 70 ? R.string.health_fair
                    : R.string.health_replace_soon));
            healthLabel.setTextColor(color);
        } else {
            healthPercentText.setText("--");
            // With no health value, the label choice depends only on whether batteryLevel is below
            // 20.
            healthLabel.setText(batteryLevel < 20
                    ? context.getString(R.string.health_charge_above_20)
                    : context.getString(R.string.health_insufficient_data));
        }

        // ── Subtitle: measurement source ─────────────────────────────────────────────────────────────
        if (healthPercent != null) {
            String sub = null;
            // Sources are tried in fixed priority: phone measurement, cycle estimate, current
            // measurement, days since an approximate measurement, and otherwise the battery level
            // at measurement. The plurals pass cycleCount or daysSinceMeasured as both quantity
            // and format argument.
            if (state.measuredPhone) sub = context.getString(R.string.health_measured_phone);
            else if (state.estimatedCycles) sub = context.getResources().getQuantityString(
                    R.plurals.health_estimated_cycles, state.cycleCount, state.cycleCount);
            else if (state.measuredCurrent) sub = context.getString(R.string.health_measured_current);
            else if (approximate && daysSinceMeasured != null) sub = context.getResources().getQuantityString(
                    R.plurals.health_last_measured_days, daysSinceMeasured, daysSinceMeasured);
            else sub = context.getString(R.string.health_measured_at, batteryLevel);
            healthSubtitle.setText(sub);
            healthSubtitle.setVisibility(sub != null ? View.VISIBLE : View.GONE);
        } else {
            healthSubtitle.setVisibility(View.GONE);
        }

        // ── Stats: only if data available ───────────────────────────────────────────────────────────
        if (estimatedMah != null && referenceMah != null) {
            // The capacity cells appear only when both values exist; numbers use the default
            // locale's grouping, so 4500 may read 4,500.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            ((TextView) estimatedBinding.label).setText(R.string.health_label_estimated);
            ((TextView) estimatedBinding.value).setText(context.getString(R.string.health_mah_value, numberFormat.format(estimatedMah)));
            ((TextView) referenceBinding.label).setText(R.string.health_label_reference);
            ((TextView) referenceBinding.value).setText(context.getString(R.string.health_mah_value, numberFormat.format(referenceMah)));
            proDetail.setVisibility(View.VISIBLE);
        } else {
            proDetail.setVisibility(View.GONE);
        }

        // ── Footer: session count + accuracy hint ────────────────────────────────────────────────────
        sessionCountText.setVisibility(View.GONE);
        // The session count is hidden on every bind; the accuracy hint shows only when a health
        // value exists and is approximate.
        if (healthPercent != null && approximate) {
            accuracyHint.setText(context.getString(R.string.health_charge_to_100));
            accuracyHint.setVisibility(View.VISIBLE);
        } else {
            accuracyHint.setVisibility(View.GONE);
        }

        // ── Blur ────────────────────────────────────────────────────────────────────────────────────
        BatteryUtils.updateBlurVisibility(content, blurOverlay, true);
    }
}
