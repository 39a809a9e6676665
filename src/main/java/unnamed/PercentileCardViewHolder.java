/*
 * Builds the percentile card's view binding and fills it from a PercentileCardData state. The card
 * compares this device's charging wattage with other devices of the same Build.MODEL.
 * createBinding finds every required child view and fails with the missing view's resource name.
 * The constructor styles the card, wires the optional tap callback and gives the blur overlay a
 * listener. bind then sets the headline, a colored verdict chip, average, peak and live wattage
 * values, and a recommendation, and finally applies the unlock state to the blur overlay. bind
 * reads bucketAvgWatts and bucketP95Watts unconditionally, so both must be non-null.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

import java.util.HashMap;

public final class PercentileCardViewHolder extends BaseViewHolder {
    public final ChargerCardListener statsSource;

    /**
     * Inflates item_percentile_card against the parent without attaching it, then checks each
     * required child in turn.
     */
    private static PercentileCardBinding createBinding(ViewGroup viewGroup) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_percentile_card, viewGroup, false);
        // i always holds the id of the view being looked up, so the exception at the end can name
        // the first one that was missing.
        int i = R.id.dot_avg;
        View dotAvg = ViewBindings.findChildViewById(root, R.id.dot_avg);
        if (dotAvg != null) {
            i = R.id.dot_peak;
            View dotPeak = ViewBindings.findChildViewById(root, R.id.dot_peak);
            if (dotPeak != null) {
                i = R.id.fl_blur_overlay;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(root, R.id.fl_blur_overlay);
                if (frameLayout != null) {
                    i = R.id.iv_chevron;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_chevron);
                    if (imageView != null) {
                        i = R.id.ll_content;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_content);
                        if (linearLayout != null) {
                            i = R.id.ll_stats;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ll_stats);
                            if (linearLayout2 != null) {
                                i = R.id.tv_avg_label;
                                // The label views are only checked for presence; the binding does
                                // not keep them.
                                if (((TextView) ViewBindings.findChildViewById(root, R.id.tv_avg_label)) != null) {
                                    i = R.id.tv_avg_value;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_avg_value);
                                    if (textView != null) {
                                        i = R.id.tv_bucket_label;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_bucket_label);
                                        if (textView2 != null) {
                                            i = R.id.tv_device_label;
                                            if (((TextView) ViewBindings.findChildViewById(root, R.id.tv_device_label)) != null) {
                                                i = R.id.tv_device_value;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_device_value);
                                                if (textView3 != null) {
                                                    i = R.id.tv_peak_label;
                                                    if (((TextView) ViewBindings.findChildViewById(root, R.id.tv_peak_label)) != null) {
                                                        i = R.id.tv_peak_value;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_peak_value);
                                                        if (textView4 != null) {
                                                            i = R.id.tv_percentile;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_percentile);
                                                            if (textView5 != null) {
                                                                i = R.id.tv_recommendation;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_recommendation);
                                                                if (textView6 != null) {
                                                                    i = R.id.tv_session_count;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_session_count);
                                                                    if (textView7 != null) {
                                                                        i = R.id.tv_title;
                                                                        if (((TextView) ViewBindings.findChildViewById(root, R.id.tv_title)) != null) {
                                                                            i = R.id.tv_verdict;
                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(root, R.id.tv_verdict);
                                                                            if (textView8 != null) {
                                                                                // The root is cast to LinearLayout, so the layout's
                                                                                // root element must be one.
                                                                                return new PercentileCardBinding((LinearLayout) root, dotAvg, dotPeak, frameLayout, imageView, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    public PercentileCardViewHolder(ViewGroup viewGroup, ChargerCardListener eventBus, Runnable callback) {
        // The binding has to be passed to super, which must be the first statement, so inflation
        // runs in a static helper called inside the super call.
        super(createBinding(viewGroup));
        this.statsSource = eventBus;
        // The card surface styling is applied once here, not on each bind.
        BatteryUtils.setCardSurface(((PercentileCardBinding) this.binding).root);
        // A null callback leaves the card without a click listener and hides the chevron (8 is
        // View.GONE, 0 is View.VISIBLE). The chevron shows only when tapping does something.
        if (callback != null) {
            ((PercentileCardBinding) this.binding).root.setOnClickListener(v -> callback.run());
        }
        ((PercentileCardBinding) this.binding).chevron.setVisibility(callback == null ? 8 : 0);
        ((PercentileCardBinding) this.binding).blurOverlay.setOnClickListener(new EmailClickListener(2, this));
    }

    @Override // unnamed.BaseViewHolder
    public final void bind(Versioned state) {
        // The cast requires the adapter to bind only PercentileCardData here. getClass() rejects a
        // null state with a NullPointerException.
        PercentileCardData percentileVHState = (PercentileCardData) state;
        percentileVHState.getClass();
        // bucketLabel, liveWatts and percentile may each be null, and each has its own fallback
        // below.
        String str = percentileVHState.bucketLabel;
        Float liveWatts = percentileVHState.liveWatts;
        Integer num = percentileVHState.percentile;
        // The model name feeds the headline and two recommendation texts. For example, percentile
        // 73 gives "Faster than 73% of <model> devices", and a null percentile gives "How you
        // compare".
        String str2 = Build.MODEL;
        ((PercentileCardBinding) this.binding).percentile.setText(num != null ? "Faster than " + num + "% of " + str2 + " devices" : "How you compare");
        Context context = this.context;
        // The 8dp space is resolved to pixels and passed to setCardBackground when the verdict
        // chip is drawn.
        float dimension = context.getResources().getDimension(R.dimen.space_8dp);
        // Without a percentile the verdict chip is hidden entirely instead of showing an empty
        // label.
        if (num == null) {
            ((PercentileCardBinding) this.binding).verdict.setVisibility(8);
        } else {
            ((PercentileCardBinding) this.binding).verdict.setVisibility(0);
            int value = num.intValue();
            HashMap<Long, Integer> cache = ColorHarmonizer.cache;
            // The color bands are 80 and up green, 50 and up amber, 25 and up orange, else red.
            // The next line uses the same bands for Great, Good, Fair and Poor, so 65 gives an
            // amber "Good" and 24 a red "Poor". The color is harmonized with the context before
            // use.
            int color = ColorHarmonizer.harmonize(context, context.getColor(value >= 80 ? R.color.stat_green : value >= 50 ? R.color.stat_amber : value >= 25 ? R.color.stat_orange : R.color.stat_red));
            String str3 = value >= 80 ? "Great" : value >= 50 ? "Good" : value >= 25 ? "Fair" : "Poor";
            ((PercentileCardBinding) this.binding).verdict.setText(str3);
            // After the background is set, the chip text becomes black (-16777216) when the
            // color's luminance exceeds 0.5 and white (-1) otherwise. This keeps it readable on
            // light and dark chips.
            BatteryUtils.setCardBackground(((PercentileCardBinding) this.binding).verdict, color, dimension);
            ((PercentileCardBinding) this.binding).verdict.setTextColor(ColorUtils.calculateLuminance(color) > 0.5d ? -16777216 : -1);
        }
        // A null label hides this line. A label L becomes "At L battery level".
        if (str != null) {
            ((PercentileCardBinding) this.binding).bucketLabel.setText("At " + str + " battery level");
            ((PercentileCardBinding) this.binding).bucketLabel.setVisibility(0);
        } else {
            ((PercentileCardBinding) this.binding).bucketLabel.setVisibility(8);
        }
        ((PercentileCardBinding) this.binding).avgValue.setText(Math.round(percentileVHState.bucketAvgWatts.floatValue()) + "W");
        ((PercentileCardBinding) this.binding).peakValue.setText(Math.round(percentileVHState.bucketP95Watts.floatValue()) + "W");
        // A live reading under 0.5 W counts as no reading. 0.3 shows "—" in colorOnSurfaceVariant,
        // while 12.6 shows "13W" in the theme color. Average and peak above are rounded the same
        // way with Math.round.
        Float f = (liveWatts == null || liveWatts.floatValue() < 0.5f) ? null : liveWatts;
        ((PercentileCardBinding) this.binding).deviceValue.setText(f != null ? Math.round(f.floatValue()) + "W" : "—");
        // Theme accent used for the average dot, the peak dot (at alpha 72 of 255) and a usable
        // live value.
        int themeColor = BatteryUtils.getThemeColor(context, true);
        int colorSurfaceContainer = BatteryUtils.resolveThemeColor(context, R.attr.colorSurfaceContainerHighest);
        View llStats = ((PercentileCardBinding) this.binding).stats;
        // Both gradient stops are the same surface color, so the stats block gets a flat fill with
        // small-card corners.
        BatteryUtils.setSimpleGradientBackground(llStats, new int[]{colorSurfaceContainer, colorSurfaceContainer}, context.getResources().getDimension(R.dimen.corner_card_small));
        ((PercentileCardBinding) this.binding).dotAvg.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        ((PercentileCardBinding) this.binding).dotPeak.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(themeColor, 72)));
        ((PercentileCardBinding) this.binding).deviceValue.setTextColor(f == null ? BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant) : themeColor);
        ((PercentileCardBinding) this.binding).stats.setVisibility(0);
        String recommendation;
        // With no percentile the text asks the user to charge. Detailed mode compares live watts
        // with the bucket. Otherwise the percentile band picks a fixed sentence.
        if (num == null) {
            recommendation = "Other " + str2 + " devices average " + Math.round(percentileVHState.bucketAvgWatts.floatValue()) + "W here. Charge to see how you rank.";
        } else if (percentileVHState.isDetailed) {
            // The same 0.5 W floor as the device value, so a card showing "—" never gets a
            // live-speed sentence.
            Float f2 = (liveWatts == null || liveWatts.floatValue() < 0.5f) ? null : liveWatts;
            if (f2 != null) {
                float watts = f2.floatValue();
                // Trace with avg 20 and p95 30: 31 W is peak speed, 22 W is above average, 17 W is
                // about average (at least 0.8 × 20 = 16), and 15 W is below average.
                recommendation = watts >= percentileVHState.bucketP95Watts.floatValue() ? "Your charger is at peak speed for this battery level." : watts >= percentileVHState.bucketAvgWatts.floatValue() ? "Your charger is above average for this battery level." : watts >= percentileVHState.bucketAvgWatts.floatValue() * 0.8f ? "Your charger is about average for this battery level." : "Your charger is below average. A higher-watt charger would be faster.";
            } else {
                // Without a usable live reading the text quotes the rounded bucket figures. For
                // example, avg 19.6 and p95 30.2 give "average 20W and peak near 30W", followed by
                // " around <label> battery." or just ".".
                recommendation = "Devices like yours average " + Math.round(percentileVHState.bucketAvgWatts.floatValue()) + "W and peak near " + Math.round(percentileVHState.bucketP95Watts.floatValue()) + "W" + (percentileVHState.bucketLabel != null ? " around " + percentileVHState.bucketLabel + " battery." : ".");
            }
        } else if (num.intValue() >= 80) {
            // The non-detailed bands reuse the 80/50/25 thresholds of the verdict chip.
            String str4 = "Charging near the top speed for " + str2;
            recommendation = " devices.";
            recommendation = str4 + recommendation;
        } else if (num.intValue() >= 50) {
            recommendation = "A solid charging speed for your " + str2 + ".";
        } else {
            // Below 50, the value 25 separates the milder suggestion from the stronger one.
            recommendation = num.intValue() >= 25 ? "Try a higher-watt charger for faster charging." : "A higher-watt charger or cable would charge much faster.";
        }
        ((PercentileCardBinding) this.binding).recommendation.setText(recommendation);
        ((PercentileCardBinding) this.binding).recommendation.setVisibility(0);
        ((PercentileCardBinding) this.binding).sessionCount.setVisibility(8);
        // The recommendation is shown on every bind and the session count hidden before the blur
        // state is applied.
        LinearLayout llContent = ((PercentileCardBinding) this.binding).content;
        // Content and overlay go to updateBlurVisibility together with the flag, so a rebound
        // holder reflects the current unlock state.
        FrameLayout flBlurOverlay = ((PercentileCardBinding) this.binding).blurOverlay;
        // The blur overlay is refreshed on every bind from BatteryPrefs.isUnlocked().
        BatteryUtils.updateBlurVisibility(llContent, flBlurOverlay, BatteryPrefs.isUnlocked());
    }
}
