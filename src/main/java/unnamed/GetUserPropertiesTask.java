/*
 * A client task that asks the client's remote service for user properties matching a name and an
 * origin, with a flag for internal ones. The callback is passed straight to the service, and if
 * the task fails, the callback receives null instead.
 */
package unnamed;

public final class GetUserPropertiesTask extends ClientTask {
    public final ServiceClient owner;
    public final String name;
    public final String origin;
    public final boolean includeInternal;
    public final ResultCallback callback;

    public GetUserPropertiesTask(ServiceClient client, String str, String str2, boolean z, ResultCallback resultCallback) {
        super(client, true);
        this.owner = client;
        this.name = str;
        this.origin = str2;
        this.includeInternal = z;
        this.callback = resultCallback;
    }

    @Override
    public final void execute() {
        RemoteService service = this.owner.service;
        Checks.checkNotNull(service);
        service.getUserProperties(this.name, this.origin, this.includeInternal, this.callback);
    }

    @Override
    public final void onFailure() {
        this.callback.deliver(null);
    }
}
