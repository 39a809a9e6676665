package unnamed;

/** Clicks of the history list: a day of the chart, a discharge row, a charge session row. */
public abstract class HistoryListener implements ChargerCardListener {
    public abstract void onDayClicked(long dayStart);

    public abstract void onDischargeClicked(DischargeRecord dischargeRecord);

    public abstract void onSessionClicked(DischargeRecord dischargeRecord);
}
