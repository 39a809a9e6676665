/*
 * Rule with code 5 that applies to labels whose requirements flag is set, and reports them blocked
 * when the tracked value is Boolean false.
 */
package unnamed;

public final class NegatedFlagRule extends TrackedRule {
    public NegatedFlagRule(StateTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean appliesTo(BatteryStatusLabel label) {
        return label.requirements.flag;
    }

    @Override
    public final int getCode() {
        return 5;
    }

    @Override
    public final boolean isBlocked(Object obj) {
        // The tracked object must be a non-null Boolean; any other type fails the cast, and a null
        // value throws when it is unboxed.
        return !((Boolean) obj).booleanValue();
    }
}
