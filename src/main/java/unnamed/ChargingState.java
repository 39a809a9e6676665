package unnamed;

/**
 * The charging evidence ChargingEvidence keeps between samples: whether plugged-in samples show
 * the battery taking charge, and the first and last readings of the current stretch.
 * Long.MIN_VALUE and -1 mean "no value".
 */
public final class ChargingState {
    public boolean charging;
    public boolean fullSeen;
    public long lastSampleMs;
    public int lastLevel;
    public int lastStatus;
    public long startMs;
    public long startChargeCounter;
    public long startEnergyCounter;
    public long startCurrentNow;
    public long startCurrentAvg;
    public long startVoltage;
    public long startTemperature;
    public int lastPercent;
    public long lastChargeCounter;
    public long lastEnergyCounter;
    public double maxMah;

    /** Clears the stretch; charging, fullSeen and lastSampleMs are left to the caller. */
    public void reset() {
        lastLevel = -1;
        lastStatus = -1;
        startMs = Long.MIN_VALUE;
        startChargeCounter = Long.MIN_VALUE;
        startEnergyCounter = Long.MIN_VALUE;
        startCurrentNow = Long.MIN_VALUE;
        startCurrentAvg = Long.MIN_VALUE;
        startVoltage = Long.MIN_VALUE;
        startTemperature = Long.MIN_VALUE;
        lastPercent = -1;
        lastChargeCounter = Long.MIN_VALUE;
        lastEnergyCounter = Long.MIN_VALUE;
        maxMah = 0.0;
    }

    /** Starts a stretch: charging is assumed until a sample says otherwise. */
    public void startFromSample(long now, int status, int percent, long chargeCounter, double derivedMaxMah) {
        charging = true;
        startMs = now;
        lastStatus = status;
        lastPercent = percent;
        lastLevel = percent;
        startChargeCounter = chargeCounter;
        lastChargeCounter = chargeCounter;
        maxMah = derivedMaxMah;
    }

    /**
     * Extends the stretch. A rising level or counter keeps it charging; a falling one ends it.
     * Unknown values (-1, Long.MIN_VALUE) are not compared.
     */
    public void updateFromSample(long now, int percent, long chargeCounter, double derivedMaxMah) {
        boolean falling = (percent >= 0 && lastPercent >= 0 && percent < lastPercent)
                || (chargeCounter != Long.MIN_VALUE && lastChargeCounter != Long.MIN_VALUE && chargeCounter < lastChargeCounter);
        if (falling) charging = false;
        if (percent >= 0) {
            lastPercent = percent;
            lastLevel = percent;
        }
        if (chargeCounter != Long.MIN_VALUE) lastChargeCounter = chargeCounter;
        if (derivedMaxMah > maxMah) maxMah = derivedMaxMah;
    }
}
