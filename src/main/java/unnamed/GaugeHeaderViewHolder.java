/*
 * Shows a battery reading as an animated gauge with styled percentage, status and power texts,
 * plus either a monitoring status card or a button to start monitoring. The constructor inflates
 * and checks the layout, wires the click handlers and applies fixed styling once. Each bind call
 * then pushes one GaugeHeaderItem into the views. It restarts the gauge animation only when the
 * clamped percentage differs from the previous bind. The inflate helper looks up each required
 * child view in turn and throws, naming the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import androidx.viewbinding.ViewBindings;
import androidx.core.graphics.ColorUtils;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilanix.batterymeter.views.GlowSpeedometer;
import com.google.android.material.button.MaterialButton;

/**
 * A ViewHolder for the large battery gauge and live monitoring status header.
 */
public final class GaugeHeaderViewHolder extends BaseViewHolder {


    public final CallbackInvoker callback;
    public final HeaderListener dismissHandler;

    /**
     * The last clamped percentage sent to the gauge. It is null until the first bind, so the first
     * bind always animates, and later binds with the same value leave a running animation alone.
     */
    public Integer lastPercent = null;

    /**
     * The binding is built by inflate before super runs, so binding and context are ready for the
     * listener and styling setup below. Listeners are attached here once, not in bind, so
     * rebinding never stacks handlers.
     */
    public GaugeHeaderViewHolder(ViewGroup parent, CallbackInvoker callback, HeaderListener dismissHandler) {
        super(inflate(parent));
        this.callback = callback;
        this.dismissHandler = dismissHandler;

        // --- Click Listeners Delegation ---
        ((ItemDetailsHeaderBinding) binding).btnService.setOnClickListener(new ClickDispatcher(0, this));

        ((ItemDetailsHeaderBinding) binding).btnPause.setOnClickListener(v -> this.dismissHandler.onPauseMonitoring());

        ((ItemDetailsHeaderBinding) binding).btnDismissHint.setOnClickListener(v -> this.dismissHandler.onDismissHint());


        // The gauge's scale is a battery percentage.
        ((ItemDetailsHeaderBinding) binding).gauge.setMaxSpeed(100);

        // --- Container Styling ---
        // The hint container card
        BatteryUtils.setCornerBackground(((ItemDetailsHeaderBinding) binding).hintContainer, BatteryUtils.resolveThemeColor(context, com.prilanix.batterymeter.R.attr.colorSurfaceContainerHigh), BatteryUtils.dpIntToPx(12));
        
        // The Monitoring Status outer container card
        BatteryUtils.setCornerBackground(((ItemDetailsHeaderBinding) binding).monitoringStatus, BatteryUtils.resolveThemeColor(context, com.prilanix.batterymeter.R.attr.colorSurfaceContainer), BatteryUtils.dpIntToPx(18));

        // --- Status Dot Styling ---
        // Tint the status dot with the primary color
        ((ItemDetailsHeaderBinding) binding).statusDot.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                BatteryUtils.resolveThemeColor(context, com.prilanix.batterymeter.R.attr.colorPrimary)));
    }

    /**
     * Pushes the item's values into the views; it may run many times on the same holder as items
     * change.
     */
    @Override
    public final void bind(Versioned base) {
        final var data = (GaugeHeaderItem) base;

        final var serviceRunning = data.serviceRunning;
        final var accentColor = data.accentColor;
        final var views = (ItemDetailsHeaderBinding) binding;


        // --- Speedometer ---
        final GlowSpeedometer gauge = views.gauge;
        gauge.setFillColor(accentColor);
        // Clamps the percentage into 0..100, so 130 becomes 100 and -5 becomes 0.
        final var clampedPercent = RangesKt.coerceIn(data.percent, 0, 100);
        // The right side is a plain int, so lastPercent is unboxed and compared by value rather
        // than by Integer identity.
        if (lastPercent == null || lastPercent != clampedPercent) {
            lastPercent = clampedPercent;
            gauge.speedText = "";
            // After clamping to 0..100 this is always false, and Math.abs below leaves the value
            // unchanged.
            boolean negative = clampedPercent < 0;
            ValueAnimator animator = gauge.animator;
            // Listeners are removed before cancel, so the old animation's cancel and end callbacks
            // do not fire. Then cancel stops it before the animator is reused for the new target.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            // Starting from the current progressAngle lets an interrupted animation carry on from
            // where the needle stopped instead of jumping back.
            animator.setFloatValues(gauge.progressAngle, gauge.speedToAngle(Math.abs(clampedPercent)));
            animator.addUpdateListener(new SpeedometerUpdateListener(gauge, negative));
            animator.setDuration(400L);
            animator.start();
        }


        // --- Gauge Texts ---
        final var percentText = new SpannableString(data.percentText);
        // Only a trailing percent sign is styled, case-sensitively. For "87%", the span covers
        // index 2 to 3, shrinking the sign to 45% size and tinting it with the accent color. Text
        // without the sign is shown unchanged.
        if (StringsKt.endsWith(data.percentText, "%", false)) {
            percentText.setSpan(new RelativeSizeSpan(0.45f), data.percentText.length() - 1, data.percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentText.setSpan(new ForegroundColorSpan(accentColor), data.percentText.length() - 1, data.percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        views.tvGaugePercent.setText(percentText);

        views.tvGaugeStatus.setText(data.statusText);
        views.tvGaugePower.setText(data.powerText);
        views.tvGaugePower.setTextColor(accentColor);

        // Translucent gradient badge behind the power text
        final var badgeColor = ColorUtils.setAlphaComponent(accentColor, 38);
        // Alpha 38 of 255 gives a fill about 15% opaque. The stroke below uses alpha 90, about 35%
        // opaque, and is 1dp wide.
        final var cornerRadius = BatteryUtils.dpIntToPx(100);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        // Both gradient stops are the same badgeColor, so the badge is a flat translucent fill
        // with a slightly stronger outline in the accent hue.
        BatteryUtils.setGradientBackground(views.tvGaugePower, new int[]{badgeColor, badgeColor}, cornerRadius, ColorUtils.setAlphaComponent(accentColor, 90), BatteryUtils.dpIntToPx(1));

        // --- Monitoring Status UI setup ---
        views.monitoringStatus.setVisibility(serviceRunning ? View.VISIBLE : View.GONE);
        // The status card and the start button get opposite visibility, so exactly one of them
        // shows for any value of serviceRunning.
        views.btnService.setVisibility(!serviceRunning ? View.VISIBLE : View.GONE);
        
        // The button is restyled only when it is visible. The hint container below is likewise
        // shown only when the item asks for it and monitoring is off.
        if (!serviceRunning) {
            final Context ctx = context;
            views.btnService.setText(ctx.getString(com.prilanix.batterymeter.R.string.turn_on_monitoring));
            var onPrimary = BatteryUtils.resolveThemeColor(ctx, com.prilanix.batterymeter.R.attr.colorOnPrimary);
            views.btnService.setBackgroundTintList(android.content.res.ColorStateList.valueOf(BatteryUtils.resolveThemeColor(ctx, com.prilanix.batterymeter.R.attr.colorPrimary)));
            views.btnService.setTextColor(onPrimary);
            views.btnService.setIconTint(android.content.res.ColorStateList.valueOf(onPrimary));
        }

        // --- Dismiss Hint ---
        views.hintContainer.setVisibility(data.showHint && !serviceRunning ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the header layout without attaching it, using the parent only for layout
     * parameters. It then checks each required child in a fixed order. Before each lookup, id is
     * set to that view's id, so the exception names the first view that is missing.
     */
    private static ItemDetailsHeaderBinding inflate(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.prilanix.batterymeter.R.layout.item_details_header, parent, false);
        // Id of the view being looked up, reported if it is missing
        int id = com.prilanix.batterymeter.R.id.btnDismissHint;
        // Any failed lookup breaks out of this labeled block straight to the throw below, skipping
        // the return.
        missing:
        {
            ImageView btnDismissHint = (ImageView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.btnDismissHint);
            if (btnDismissHint == null) break missing;
            id = com.prilanix.batterymeter.R.id.btnPause;
            MaterialButton btnPause = (MaterialButton) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.btnPause);
            if (btnPause == null) break missing;
            id = com.prilanix.batterymeter.R.id.btnService;
            MaterialButton btnService = (MaterialButton) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.btnService);
            if (btnService == null) break missing;
            id = com.prilanix.batterymeter.R.id.centerOverlay;
            // The overlay, the hint text and the monitoring title and subtitle are only checked
            // for presence; the binding does not keep them.
            if ((LinearLayout) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.centerOverlay) == null) break missing;
            id = com.prilanix.batterymeter.R.id.gauge;
            GlowSpeedometer gauge = (GlowSpeedometer) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.gauge);
            if (gauge == null) break missing;
            id = com.prilanix.batterymeter.R.id.hintContainer;
            LinearLayout hintContainer = (LinearLayout) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.hintContainer);
            if (hintContainer == null) break missing;
            id = com.prilanix.batterymeter.R.id.monitoringStatus;
            LinearLayout monitoringStatus = (LinearLayout) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.monitoringStatus);
            if (monitoringStatus == null) break missing;
            id = com.prilanix.batterymeter.R.id.statusDot;
            View statusDot = ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.statusDot);
            if (statusDot == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvGaugePercent;
            TextView tvGaugePercent = (TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvGaugePercent);
            if (tvGaugePercent == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvGaugePower;
            TextView tvGaugePower = (TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvGaugePower);
            if (tvGaugePower == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvGaugeStatus;
            TextView tvGaugeStatus = (TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvGaugeStatus);
            if (tvGaugeStatus == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvHint;
            if ((TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvHint) == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvMonitoringSubtitle;
            if ((TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvMonitoringSubtitle) == null) break missing;
            id = com.prilanix.batterymeter.R.id.tvMonitoringTitle;
            if ((TextView) ViewBindings.findChildViewById(view, com.prilanix.batterymeter.R.id.tvMonitoringTitle) == null) break missing;
            return new ItemDetailsHeaderBinding((ConstraintLayout) view, btnDismissHint, btnPause, btnService, gauge, hintContainer,
                    monitoringStatus, statusDot, tvGaugePercent, tvGaugePower, tvGaugeStatus);
        }
        // Reports the missing view by its full resource name, looked up from the id set just
        // before the failed check.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
