/*
 * Holds typed references to the views of one detail screen, with a LinearLayout as the root that
 * getRoot returns. The constructor stores each argument in the field at the same position, so a
 * caller must pass all 36 views in the declared order. Swapping two arguments of the same type
 * still compiles but binds the wrong view. Fields are final, so a binding never points at a
 * different view after construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.prilanix.batterymeter.views.CapacityCurveView;
import com.prilanix.batterymeter.views.CurrentHistoryChartView;
import com.prilanix.batterymeter.views.HealthTrendView;
import com.prilanix.batterymeter.views.TemperatureHistoryView;

/** View binding of activity_metric_detail; MetricDetailActivity looks the views up itself. */
public final class MetricDetailBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy. getRoot hands this same object to whoever attaches the binding.
     */
    public final LinearLayout root;
    public final MaterialButton btnAction;
    public final CapacityCurveView capacityCurve;
    public final MaterialCardView capacityCurveSection;
    /**
     * The chart fields carry their own view classes, so callers can use a chart's methods without
     * a cast.
     */
    public final CurrentHistoryChartView chart;
    public final LinearLayout chartSection;
    /**
     * Cards and sections are typed as their containers. This lets code hide or show a whole block
     * with one setVisibility call.
     */
    public final MaterialCardView factsCard;
    public final LinearLayout factsContainer;
    public final HealthTrendView healthTrend;
    public final MaterialCardView healthTrendSection;
    public final LinearLayout insightBanner;
    public final ImageView insightIcon;
    public final TextView insightText;
    public final ImageView ivIcon;
    /**
     * Typed as MaterialButtonToggleGroup, so a caller can read the checked button id or add a
     * checked-change listener directly.
     */
    public final MaterialButtonToggleGroup rangeToggle;
    public final MaterialCardView secondaryInfoCard;
    public final TemperatureHistoryView tempChart;
    /**
     * Only a plain View. It offers layout, position and visibility but nothing class-specific.
     */
    public final View tempMarker;
    public final LinearLayout tempRangeSection;
    /**
     * A FrameLayout places its children by gravity and margins rather than in a row.
     */
    public final FrameLayout tempTrack;
    /**
     * A MaterialToolbar can take a navigation click listener, such as NavigationClickListener, to
     * close the screen.
     */
    public final MaterialToolbar toolbar;
    /**
     * Every tv field is a plain TextView, so each text must be set by the caller.
     */
    public final TextView tvAccuracyHint;
    public final TextView tvAvg;
    public final TextView tvCapacityCurveSubtitle;
    public final TextView tvHealthTrendEmpty;
    public final TextView tvHealthTrendSummary;
    public final TextView tvInfo;
    public final TextView tvMax;
    public final TextView tvMin;
    public final TextView tvSecondaryInfo;
    public final TextView tvSecondaryTitle;
    public final TextView tvSub;
    public final TextView tvTempTrackMax;
    public final TextView tvTempTrackMin;
    public final TextView tvUnit;
    public final TextView tvValue;

    /**
     * No argument is checked for null. A missing view is stored as null and fails only when a
     * caller dereferences its field.
     */
    public MetricDetailBinding(LinearLayout root, MaterialButton btnAction, CapacityCurveView capacityCurve, MaterialCardView capacityCurveSection, CurrentHistoryChartView chart, LinearLayout chartSection, MaterialCardView factsCard, LinearLayout factsContainer, HealthTrendView healthTrend, MaterialCardView healthTrendSection, LinearLayout insightBanner, ImageView insightIcon, TextView insightText, ImageView ivIcon, MaterialButtonToggleGroup rangeToggle, MaterialCardView secondaryInfoCard, TemperatureHistoryView tempChart, View tempMarker, LinearLayout tempRangeSection, FrameLayout tempTrack, MaterialToolbar toolbar, TextView tvAccuracyHint, TextView tvAvg, TextView tvCapacityCurveSubtitle, TextView tvHealthTrendEmpty, TextView tvHealthTrendSummary, TextView tvInfo, TextView tvMax, TextView tvMin, TextView tvSecondaryInfo, TextView tvSecondaryTitle, TextView tvSub, TextView tvTempTrackMax, TextView tvTempTrackMin, TextView tvUnit, TextView tvValue) {
        this.root = root;
        this.btnAction = btnAction;
        this.capacityCurve = capacityCurve;
        this.capacityCurveSection = capacityCurveSection;
        this.chart = chart;
        this.chartSection = chartSection;
        this.factsCard = factsCard;
        this.factsContainer = factsContainer;
        this.healthTrend = healthTrend;
        this.healthTrendSection = healthTrendSection;
        this.insightBanner = insightBanner;
        this.insightIcon = insightIcon;
        this.insightText = insightText;
        this.ivIcon = ivIcon;
        this.rangeToggle = rangeToggle;
        this.secondaryInfoCard = secondaryInfoCard;
        this.tempChart = tempChart;
        this.tempMarker = tempMarker;
        this.tempRangeSection = tempRangeSection;
        this.tempTrack = tempTrack;
        this.toolbar = toolbar;
        this.tvAccuracyHint = tvAccuracyHint;
        this.tvAvg = tvAvg;
        this.tvCapacityCurveSubtitle = tvCapacityCurveSubtitle;
        this.tvHealthTrendEmpty = tvHealthTrendEmpty;
        this.tvHealthTrendSummary = tvHealthTrendSummary;
        this.tvInfo = tvInfo;
        this.tvMax = tvMax;
        this.tvMin = tvMin;
        this.tvSecondaryInfo = tvSecondaryInfo;
        this.tvSecondaryTitle = tvSecondaryTitle;
        this.tvSub = tvSub;
        this.tvTempTrackMax = tvTempTrackMax;
        this.tvTempTrackMin = tvTempTrackMin;
        this.tvUnit = tvUnit;
        this.tvValue = tvValue;
    }

    /**
     * Satisfies ViewBinding by returning the same root instance on every call.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
