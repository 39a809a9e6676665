/*
 * Sends at most one telemetry record for an API call, through a client opened for the
 * "measurement:api" log. logApiCall is synchronized. It sends only when lastLogTime is -1 or more
 * than 1800000 ms (30 minutes) of elapsed realtime older than now, and otherwise drops the call.
 * After sending, it registers an ApiCallListener holding the attempt time on the returned task.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public final class ApiCallLogger {
    public static ApiCallLogger instance;
    public final AtomicLong lastLogTime = new AtomicLong(-1);
    public final TelemetryClient client;
    public final ServiceImpl measurement;

    public ApiCallLogger(Context context, ServiceImpl measurementInstance) {
        LoggingOptions options = new LoggingOptions("measurement:api");
        this.client = new TelemetryClient(context, TelemetryClient.API, options, ClientSettings.DEFAULT.settings);
        this.measurement = measurementInstance;
    }

    public final synchronized void logApiCall(int type, int version, long startTime, long endTime) {
        // Elapsed realtime counts from boot, so changes to the wall clock do not shift the window.
        long now = SystemClock.elapsedRealtime();

        // Log at most once every 30 minutes
        if (this.lastLogTime.get() == -1 || now - this.lastLogTime.get() > 1800000) {
            PendingTask task = this.client.log(new TelemetryBatch(Arrays.asList(new InvocationRecord[]{new InvocationRecord(36301, type, 0, startTime, endTime, null, null, 0, version)}), 0));

            ApiCallListener listener = new ApiCallListener(this, now);
            task.addListener(DirectExecutor.executor, listener);
            return;
        }
    }
}
