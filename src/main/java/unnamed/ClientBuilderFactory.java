/*
 * Builds a ServiceClient from the generic client-builder arguments. The untyped API options are
 * cast to ClientOptions, so any other options object fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilderFactory extends ApiDefinition.ClientBuilder {
	@Override
	public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientSettings, Object apiOptions, ConnectionHandler connectionCallbacks, ConnectionHandler onConnectionFailedListener) {
		ClientOptions options = (ClientOptions) apiOptions;
		return new ServiceClient(context, looper, clientSettings, options, connectionCallbacks, onConnectionFailedListener);
	}
}
