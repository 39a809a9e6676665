package unnamed;

import com.prilanix.batterymeter.services.BatteryService;

public interface BatteryDataSource {
    /**
     * Durations are in milliseconds.
     */
    Object awaitInterval(long mills, nr3 completion);

    Object awaitTimeout(long mills, nr3 completion);

    Object emitState(BatteryService.Monitor.DischargeSessionRecorder recorder);

    Object fetchBatteryData(BatteryQuery query, nr3 completion);

}
