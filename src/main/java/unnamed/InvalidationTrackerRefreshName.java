/*
 * Context element with a fixed display name: every instance equals every other, and all share one
 * constant hash code, so its identity comes from its type rather than its fields.
 */
package unnamed;

public final class InvalidationTrackerRefreshName extends ContextElementBase {
    public static final RefreshNameKey key;

    static {
        // Single shared key used to look the element up in a context.
        key = new RefreshNameKey();
    }

    public static final class RefreshNameKey implements ExecutionContext.Key<InvalidationTrackerRefreshName> {
    }

    public InvalidationTrackerRefreshName(ExecutionContext.Key contextKey) {
        super(contextKey);
    }
    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof InvalidationTrackerRefreshName;
    }

    @Override
    public final int hashCode() {
        return 1115242006;
    }

    @Override
    public final String toString() {
        return "CoroutineName(Room Invalidation Tracker Refresh)";
    }
}
