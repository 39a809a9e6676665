/*
 * Continuation for NotificationListenService.sweepActiveNotifications that keeps that suspended
 * call's state across suspensions. On each resumption it stores the delivered value in result and
 * sets the sign bit of label while keeping its other bits. It then calls sweepActiveNotifications
 * again with this same object.
 */
package unnamed;

import com.prilanix.batterymeter.services.NotificationListenService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * DebugMetadata ties this continuation to its service class, source file and suspending method for
 * coroutine debugging.
 */
@DebugMetadata(
        c = "com.prilanix.batterymeter.services.NotificationListenService",
        f = "NotificationListenService.kt",
        l = {
                139
        },
        m = "sweepActiveNotifications",
        v = 2
)
public final class SweepActiveNotificationsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NotificationListenService service;

    public SweepActiveNotificationsContinuation(
            NotificationListenService notificationListenService,
            ContinuationImpl $completion
    ) {
        super($completion);
        this.service = notificationListenService;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        int flags = NotificationListenService.stableFlags;
        return this.service.sweepActiveNotifications(this);
    }
}
