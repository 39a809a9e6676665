/*
 * Constraint controller with id 7 for work whose required network type is UNMETERED, reading
 * NetworkState values from the tracker given to its base.
 */
package unnamed;

public final class UnmeteredConstraintController extends NetworkConstraintBase {
    @Override
    public final int getConstraintId() {
        return 7;
    }

    @Override
    public final boolean isConstraintSatisfied(Object value) {
        NetworkState state = (NetworkState) value;
        state.getClass();
        // True when the network is disconnected, metered or roaming; false only for a connected,
        // unmetered, non-roaming network.
        return !state.connected || state.metered || state.roaming;
    }

    @Override
    public final boolean matchesNetworkConstraint(JobSpec workSpec) {
        workSpec.getClass();
        return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED;
    }

    public UnmeteredConstraintController(NetworkTracker tracker) {
        super(tracker);
    }
}
