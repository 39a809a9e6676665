package unnamed;

/** Taps on the locked (premium) cards of a card list. */
public interface HistoryListener {
    void onPremiumCardClick();

    void onPremiumChartClick();

    void onPremiumHistoryClick();

    void onPremiumInsightClick();
}
