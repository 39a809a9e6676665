package unnamed;

/** Called when ChargingEvidence's charging-by-evidence flag flips. */
public interface ChargeCallback {
    void invoke();
}
