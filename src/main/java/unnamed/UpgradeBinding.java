/*
 * Holds the paywall screen's views as final fields, so the screen reaches each button, plan card
 * and price label without looking it up again. The constructor only stores what it is given, and
 * getRoot returns the ScrollView at the top of the hierarchy.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Views of activity_upgrade; UpgradeActivity looks each up and builds this. */
public final class UpgradeBinding {
    public final ScrollView rootView;
    public final ImageButton btnBack;
    public final MaterialButton btnRestore;
    public final MaterialButton btnSkip;
    public final MaterialButton btnSubscribe;
    /**
     * There are three plan cards, lifetime, monthly and yearly, matching the three plans
     * UpgradeViewModel keeps: product_one_time, product_monthly and product_yearly.
     */
    public final MaterialCardView cardLifetime;
    public final MaterialCardView cardMonthly;
    public final MaterialCardView cardYearly;
    public final LinearLayout headerLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout plansContainer;
    /**
     * The one-time plan has a current price label and a struck-through label. In UpgradeViewModel
     * the old price comes only from the strikethrough_price product.
     */
    public final TextView oneTimePriceText;
    public final TextView oneTimeStrikethroughText;
    /**
     * Each subscription plan has a trial badge, a price label and a trial text. Only the yearly
     * plan also has a savings label.
     */
    public final TextView monthlyTrialBadge;
    public final TextView monthlyPriceText;
    public final TextView monthlyTrialText;
    public final TextView yearlyTrialBadge;
    public final TextView yearlyPriceText;
    public final TextView yearlySaveText;
    public final TextView yearlyTrialText;

    /**
     * No argument is checked for null, so each view must already have been found in the inflated
     * layout. Many parameters share a type, so swapping two of them still compiles but binds the
     * wrong view.
     */
    public UpgradeBinding(ScrollView rootView, ImageButton btnBack, MaterialButton btnRestore, MaterialButton btnSkip,
                          MaterialButton btnSubscribe, MaterialCardView cardLifetime, MaterialCardView cardMonthly,
                          MaterialCardView cardYearly, LinearLayout headerLayout, ShimmerFrameLayout shimmerLayout,
                          LinearLayout plansContainer, TextView oneTimePriceText, TextView oneTimeStrikethroughText,
                          TextView monthlyTrialBadge, TextView monthlyPriceText, TextView monthlyTrialText, TextView yearlyTrialBadge,
                          TextView yearlyPriceText, TextView yearlySaveText, TextView yearlyTrialText) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnRestore = btnRestore;
        this.btnSkip = btnSkip;
        this.btnSubscribe = btnSubscribe;
        this.cardLifetime = cardLifetime;
        this.cardMonthly = cardMonthly;
        this.cardYearly = cardYearly;
        this.headerLayout = headerLayout;
        this.shimmerLayout = shimmerLayout;
        this.plansContainer = plansContainer;
        this.oneTimePriceText = oneTimePriceText;
        this.oneTimeStrikethroughText = oneTimeStrikethroughText;
        this.monthlyTrialBadge = monthlyTrialBadge;
        this.monthlyPriceText = monthlyPriceText;
        this.monthlyTrialText = monthlyTrialText;
        this.yearlyTrialBadge = yearlyTrialBadge;
        this.yearlyPriceText = yearlyPriceText;
        this.yearlySaveText = yearlySaveText;
        this.yearlyTrialText = yearlyTrialText;
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
