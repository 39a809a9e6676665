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
    public final MaterialCardView cardLifetime;
    public final MaterialCardView cardMonthly;
    public final MaterialCardView cardYearly;
    public final LinearLayout headerLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout subscriptionOptions;
    public final TextView tvLifetimePrice;
    public final TextView tvLifetimeStrikethrough;
    public final TextView tvMonthlyFree;
    public final TextView tvMonthlyPrice;
    public final TextView tvMonthlyTrial;
    public final TextView tvYearlyFree;
    public final TextView tvYearlyPrice;
    public final TextView tvYearlySavings;
    public final TextView tvYearlyTrial;

    public UpgradeBinding(ScrollView rootView, ImageButton btnBack, MaterialButton btnRestore, MaterialButton btnSkip,
                          MaterialButton btnSubscribe, MaterialCardView cardLifetime, MaterialCardView cardMonthly,
                          MaterialCardView cardYearly, LinearLayout headerLayout, ShimmerFrameLayout shimmerLayout,
                          LinearLayout subscriptionOptions, TextView tvLifetimePrice, TextView tvLifetimeStrikethrough,
                          TextView tvMonthlyFree, TextView tvMonthlyPrice, TextView tvMonthlyTrial, TextView tvYearlyFree,
                          TextView tvYearlyPrice, TextView tvYearlySavings, TextView tvYearlyTrial) {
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
        this.subscriptionOptions = subscriptionOptions;
        this.tvLifetimePrice = tvLifetimePrice;
        this.tvLifetimeStrikethrough = tvLifetimeStrikethrough;
        this.tvMonthlyFree = tvMonthlyFree;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvMonthlyTrial = tvMonthlyTrial;
        this.tvYearlyFree = tvYearlyFree;
        this.tvYearlyPrice = tvYearlyPrice;
        this.tvYearlySavings = tvYearlySavings;
        this.tvYearlyTrial = tvYearlyTrial;
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
