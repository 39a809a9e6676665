package unnamed;

import kotlin.jvm.functions.Function0;

/** Click on the history list's live session header: opens the live report. */
public final class HistoryItemAction implements Function0<Object> {
    public final int kind;
    public final BatteryHistoryFragment host;

    public HistoryItemAction(int kind, BatteryHistoryFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object invoke() {
        return new LiveSessionAction(host).invoke();
    }
}
