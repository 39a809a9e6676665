package unnamed;

import com.prilanix.batterymeter.services.BatteryService;

import java.util.Set;

@CoroutineDebugInfo(c = "com.prilanix.batterymeter.services.BatteryService", f = "BatteryService.kt", l = 1040, m = "buildOngoingNotificationText", v = 2)
public final class NotificationTextContinuation extends ContinuationFrame {
    public Set names;
    public final BatteryService service;
    public StringBuilder primaryText;
    public StringBuilder secondaryText;
    public Object resultValue;
    public int labelState;

    public NotificationTextContinuation(BatteryService batteryService, ContinuationFrame continuation) {
        super(continuation);
        this.service = batteryService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The high bit marks the frame as resuming when it is handed back to
        // buildNotificationText.
        this.labelState |= Integer.MIN_VALUE;
        int i = BatteryService.EMPTY_VALUE;
        return this.service.buildNotificationText(this);
    }
}
