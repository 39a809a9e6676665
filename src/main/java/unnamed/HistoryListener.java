package unnamed;

/**
 * Clicks of the history and usage lists: a day of a chart, a discharge row, a charge session row,
 * a day of the usage chart, an app row. Each list overrides the ones it shows.
 */
public abstract class HistoryListener implements ChargerCardListener {
    public void onDayClicked(long dayStart) {
    }

    public void onDischargeClicked(DischargeRecord dischargeRecord) {
    }

    public void onSessionClicked(DischargeRecord dischargeRecord) {
    }

    public void onDaySelected(long dayStart) {
    }

    public void onAppSelected(AppUsageEntry app) {
    }
}
