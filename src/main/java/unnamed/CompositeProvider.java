/*
 * Serves three roles, depending on what its two fields hold: a retry hook over an InfoClient and a
 * ClientInfoMessage, a lazily frozen copy of a HashMap, or a provider that pairs two Modules. Each
 * method casts the fields to the types its own role needs. An instance must therefore be used only
 * in the role it was built for.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CompositeProvider implements InstanceProvider, Callable2 {
    public final Object firstProvider;
    public Object secondProvider;

    public CompositeProvider() {
        firstProvider = new HashMap();
    }

    public CompositeProvider(
            Object firstProvider,
            Object secondProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object transform(CompletionResult result) {
        boolean connectionFailed = result.getError() instanceof ConnectionError;
        ClientInfoMessage message = (ClientInfoMessage) secondProvider;
        InfoClient client = (InfoClient) firstProvider;
        // A ConnectionError, or an ApiError with status code 29514, triggers a new fetch for the
        // message key. Any other result is returned unchanged.
        if (connectionFailed) {
            return client.fetch(message.getKey());
        }
        if (result.getError() instanceof ApiError) {
            int code = ((ApiError) result.getError()).status.code;
            if (code == 29514) {
                return client.fetch(message.getKey());
            }
        }
        return result;
    }

    public synchronized Map unmodifiableMap() {
        Map objects = (Map) secondProvider;
        if (objects == null) {
            // The copy is made once and cached in secondProvider, so later changes to the source
            // map are not seen.
            Map<Object, Object> unmodifiableMap = Collections.unmodifiableMap(new HashMap((HashMap) firstProvider));
            secondProvider = unmodifiableMap;
            return unmodifiableMap;
        } else {
            return objects;
        }
    }

    @Override
    public Object get() {
        return new ModulePair((Module) ((InstanceProvider) firstProvider).get(), (Module) ((InstanceProvider) secondProvider).get());
    }
}
