/*
 * Service client bound to an API descriptor named "LocationServices.API", built once in the static
 * initializer from a LocationClientBuilder and a new key. requestUpdates wraps the listener in a
 * LocationRemoteCall, tags the request with feature key 2415, and returns the task from execute
 * with method 0.
 */
package unnamed;

import android.content.Context;

public final class LocationClient extends ServiceClient implements LocationUpdatesClient {
    public static final ApiDescriptor API;

    static {
        ApiDescriptor.Key key = new ApiDescriptor.Key();
        API = new ApiDescriptor("LocationServices.API", new LocationClientBuilder(), key);
    }

    public LocationClient(Context context, ApiDescriptor api, ApiDescriptor.Options options, ServiceClient.Config config) {
        super(context, api, options, config);
    }

    @Override
    public final TaskResult requestUpdates(UpdateListener listener) {
        TaskRequest.Builder builder = TaskRequest.builder();
        builder.remoteCall = new LocationRemoteCall(listener);
        builder.featureKey = 2415;
        return execute(0, builder.build());
    }
}
