package unnamed;

import android.view.View;

/** Click on a history session row: type 1 rows open the discharge report, others the charge report. */
public final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final ChargeHistoryViewHolder holder;

    public HolderClickListener(int kind, ChargeHistoryViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DischargeRecord record = holder.item;
        if (record == null) return;
        HistoryListener listener = (HistoryListener) holder.listener;
        if (record.getType() == 1) {
            listener.onDischargeClicked(record);
        } else {
            listener.onSessionClicked(record);
        }
    }
}
