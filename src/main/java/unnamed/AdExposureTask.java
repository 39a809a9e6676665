/*
 * Task that, when executed, reports the start of exposure for one ad unit to the measurement
 * client's service. It passes the stored ad unit id and the timestamp field inherited from
 * ClientTask.
 */
package unnamed;

import java.util.Objects;

public final class AdExposureTask extends ClientTask {
    public final String adUnitId;
    public final MeasurementClient client;

    public AdExposureTask(MeasurementClient measurementClient, String str) {
        super(measurementClient, true);
        this.adUnitId = str;
        Objects.requireNonNull(measurementClient);
        this.client = measurementClient;
    }

    @Override
    public final void execute() {
        MeasurementService service = this.client.service;
        // Stops here if the client has no service, before anything is reported.
        Guard.checkNotNull(service);
        service.beginAdUnitExposure(this.adUnitId, this.timestampMillis);
    }
}
