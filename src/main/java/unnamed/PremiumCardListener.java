package unnamed;

/** Taps on the locked (premium) cards of the details and insights lists. */
public interface PremiumCardListener extends ChargerCardListener {
    void onPremiumCardClick();

    void onPremiumChartClick();

    void onPremiumHistoryClick();

    void onPremiumInsightClick();
}
