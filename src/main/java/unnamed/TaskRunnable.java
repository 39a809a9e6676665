/*
 * Runnable that picks one of three unrelated jobs by kind and casts payload to the type that job
 * needs. Kind 0 adds each key of a report service's map, suffixed with :4:5, to a pending-report
 * set in shared preferences. Kind 1 closes a stream's channel and clears it. Any other kind sends
 * storage consent settings to a measurement service and logs when the service is missing or the
 * remote call fails.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import java.io.IOException;
import java.nio.channels.Channel;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

public final class TaskRunnable implements Runnable {
    /**
     * Payload must match the kind: 0 needs the report service, 1 needs a ChannelStream, and any
     * other value needs a ServiceConnector.
     */
    public final int kind;
    public final Object payload;

    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                com.google.android.play.core.hsdp.service.c reportService = (com.google.android.play.core.hsdp.service.c) payload;
                for (Object key : ((AbstractMap) reportService.c).keySet()) {
                    String report = (String) key;
                    Context context = reportService.a;
                    // Locking on PendingReportStore.class makes the read-modify-write of the
                    // preference set exclusive against any other holder of that lock.
                    synchronized (PendingReportStore.class) {
                        SharedPreferences preferences = context.getSharedPreferences("hsdp_report_cache", 0);
                        Set<String> stored = preferences.getStringSet("pending_reports", new HashSet<>());
                        // The set returned by getStringSet must not be modified, so it is copied
                        // before the report is added.
                        HashSet<String> pending = new HashSet<>(stored);
                        pending.add(report + ":4:5");
                        // apply writes to disk asynchronously, but later reads of these
                        // preferences in this process see the new set at once.
                        preferences.edit().putStringSet("pending_reports", pending).apply();
                    }
                }
                return;
            case 1:
                ChannelStream stream = (ChannelStream) payload;
                Channel channel = stream.channel;
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The field is cleared even when close threw, so running this branch again
                    // does nothing.
                    stream.channel = null;
                    return;
                }
                return;
            default:
                ServiceConnector connector = (ServiceConnector) payload;
                MeasurementHost host = (MeasurementHost) connector.host;
                MeasurementService measurementService = connector.service;
                // With no connected service the settings are not sent, and only an error is
                // logged.
                if (measurementService == null) {
                    MeasurementLogger logger = host.logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.error.log("Failed to send storage consent settings to service");
                    return;
                }
                try {
                    // onCallSucceeded runs only when sendConsentSettings returned without
                    // throwing.
                    measurementService.sendConsentSettings(connector.buildRequest(false));
                    connector.onCallSucceeded();
                    return;
                } catch (RemoteException e2) {
                    MeasurementLogger logger = host.logger;
                    MeasurementHost.checkInitialized(logger);
                    logger.error.logWithCause(e2, "Failed to send storage consent settings to the service");
                    return;
                }
        }
    }
}
