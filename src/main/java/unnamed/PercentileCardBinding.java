/*
 * Holds fifteen views of one percentile card, each set once by the constructor, and exposes the
 * LinearLayout root through ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of item_percentile_card; PercentileCardViewHolder looks the views up itself. */
public final class PercentileCardBinding implements ViewBinding {
    public final LinearLayout root;
    public final View dotAvg;
    public final View dotPeak;
    public final FrameLayout blurOverlay;
    public final ImageView chevron;
    public final LinearLayout content;
    public final LinearLayout stats;
    /**
     * These TextViews are only references; nothing in this class sets their text.
     */
    public final TextView avgValue;
    public final TextView bucketLabel;
    public final TextView deviceValue;
    public final TextView peakValue;
    public final TextView percentile;
    public final TextView recommendation;
    public final TextView sessionCount;
    public final TextView verdict;

    /**
     * Arguments are stored positionally. Many fields share the types TextView or LinearLayout, so
     * swapping two of them still compiles but binds each view to the wrong field.
     */
    public PercentileCardBinding(LinearLayout root, View dotAvg, View dotPeak, FrameLayout blurOverlay, ImageView chevron,
            LinearLayout content, LinearLayout stats, TextView avgValue, TextView bucketLabel, TextView deviceValue,
            TextView peakValue, TextView percentile, TextView recommendation, TextView sessionCount, TextView verdict) {
        this.root = root;
        this.dotAvg = dotAvg;
        this.dotPeak = dotPeak;
        this.blurOverlay = blurOverlay;
        this.chevron = chevron;
        this.content = content;
        this.stats = stats;
        this.avgValue = avgValue;
        this.bucketLabel = bucketLabel;
        this.deviceValue = deviceValue;
        this.peakValue = peakValue;
        this.percentile = percentile;
        this.recommendation = recommendation;
        this.sessionCount = sessionCount;
        this.verdict = verdict;
    }

    /**
     * The return type is narrowed from View to LinearLayout, so callers get the concrete layout
     * without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
