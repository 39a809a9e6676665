/*
 * Coroutine frame for the battery service's suspending notification-text builder. It keeps the
 * builder's locals across a suspension. When resumed, it stores the result, marks the label and
 * calls buildNotificationText again with itself so the builder can continue.
 */
package unnamed;

import com.prilanix.batterymeter.services.BatteryService;

import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.prilanix.batterymeter.services.BatteryService", f = "BatteryService.kt", l = {1040}, m = "buildOngoingNotificationText", v = 2)
public final class NotificationTextContinuation extends ContinuationImpl {
    public Set names;
    public final BatteryService service;
    public StringBuilder primaryText;
    public StringBuilder secondaryText;
    public Object resultValue;
    public int labelState;

    public NotificationTextContinuation(BatteryService batteryService, ContinuationImpl continuation) {
        super(continuation);
        this.service = batteryService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // Setting the sign bit tells the resumed function this is a re-entry with a pending result
        // rather than a fresh call.
        this.labelState |= Integer.MIN_VALUE;
        return this.service.buildNotificationText(this);
    }
}
