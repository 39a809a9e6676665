package unnamed;

/**
 * The one charge-counter power estimator the app shares: the current reader, the remote profile
 * and the service all see the same state.
 */
public final class EstimatorHolder {
    public static final CCPowerEstimator estimator = new CCPowerEstimator();

    private EstimatorHolder() {
    }
}
