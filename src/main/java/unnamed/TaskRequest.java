/*
 * Holds a feature array, a derived hasFeatures flag and an int key, all fixed at construction.
 * builder() starts a Builder with autoResolve true and featureKey 0, and build() passes the
 * builder and those three values to BuiltTaskRequest.
 */
package unnamed;

public abstract class TaskRequest<A, ResultT> {
    public final ApiFeature[] features;
    public final boolean hasFeatures;
    public final int methodKey;

    public TaskRequest(ApiFeature[] apiFeatures, boolean z, int i) {
        this.features = apiFeatures;
        boolean z2 = false;
        // A null array makes hasFeatures false whatever z is.
        if (apiFeatures != null && z) {
            z2 = true;
        }
        this.hasFeatures = z2;
        this.methodKey = i;
    }

    public static <A, ResultT> Builder<A, ResultT> builder() {
        Builder<A, ResultT> builder = (Builder<A, ResultT>) new Builder();
        builder.autoResolve = true;
        builder.featureKey = 0;
        return builder;
    }

    public static final class Builder<A, ResultT> {
        public ApiFeature[] featureList;

        public BiAction remoteCall;
        public boolean autoResolve;
        public int featureKey;

        public final BuiltTaskRequest build() {
            // build needs remoteCall set first, while featureList may stay null.
            Validation.require("execute parameter required", remoteCall != null);
            return new BuiltTaskRequest(this, featureList, autoResolve, featureKey);
        }
    }
}
