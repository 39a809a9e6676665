package unnamed;

/** The one charge-counter power estimator the service feeds and the screens read. */
public final class EstimatorHolder {
    public static final CCPowerEstimator instance = new CCPowerEstimator();
    /** The same estimator, under the name the profile code reads. */
    public static final CCPowerEstimator estimator = instance;

    private EstimatorHolder() {}
}
