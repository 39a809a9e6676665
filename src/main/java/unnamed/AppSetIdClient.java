/*
 * Client for the app-set ID API. A static API descriptor is built once and registered through the
 * superclass constructor. The availability checker is stored with the context and consulted on
 * every request before any remote call is queued.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;

public final class AppSetIdClient extends ApiClient<Api.ApiOptions.NoOptions> implements AppSetIdService {
    public final Availability availability;
    public final Context context;
    public static final Api<Api.ApiOptions.NoOptions> API;

    static {
        // The key and factory are created once per class load, so every client instance shares one
        // API descriptor.
        Api.ClientKey clientKey = new Api.ClientKey();
        ClientFactory clientFactory = new ClientFactory();
        API = new Api<>("AppSet.API", clientFactory, clientKey);
    }

    public AppSetIdClient(Context context, Availability availability) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, ApiClient.Settings.DEFAULT);
        this.context = context;
        this.availability = availability;
    }

    @Override // unnamed.AppSetIdService
    public final DrainArgs<AppSetIdInfo> getAppSetIdInfo() {
        // A non-zero result from the availability check means the service does not meet version
        // 212800000. The request then fails at once with status code 17, and no remote call is
        // made.
        if (this.availability.isAvailable(this.context, 212800000) != 0) {
            return Tasks.forException(new ApiException(new Status(17, null, null, null)));
        }
        TaskRequest.Builder builder = TaskRequest.builder();
        // Declares the feature the remote side must support, and names the call that will run
        // against the connected service.
        builder.featureList = new Feature[]{AppSetFeatures.APP_SET_ID};
        builder.remoteCall = new AppSetIdRemoteCall(this);
        builder.autoResolve = false;
        builder.featureKey = 27601;
        // Submits the built request under method key 0 and returns its pending task.
        return doWrite(0, builder.build());
    }
}
