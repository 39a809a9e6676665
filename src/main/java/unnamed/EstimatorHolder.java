package unnamed;

/** The process-wide charge-counter power estimator; callers lock on it while changing its state. */
public final class EstimatorHolder {
    public static final CCPowerEstimator instance = new CCPowerEstimator();
}
