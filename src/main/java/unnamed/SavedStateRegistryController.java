/*
 * Plays one of four roles picked by its constructor: restoring and saving androidx saved state
 * through a SavedStateRegistryImpl, freezing a HashMap into a read-only copy, combining two
 * injected values, or forwarding requests to an ff3 executor. Each method casts owner and cache to
 * its own role's types.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

// Serves several roles; the constructor used decides what the two fields hold.
public final class SavedStateRegistryController implements InstanceProvider, RequestRunner {
    public final Object owner;
    public Object cache;

    public SavedStateRegistryController(SavedStateRegistryImpl registryImpl) {
        this.owner = registryImpl;
        this.cache = new SavedStateRegistry(registryImpl);
    }

    @Override
    public Object run(String first, String second, UUID uuid, RequestOptions options, CompletionCallback callback) {
        ads_mobile_sdk.ff3 executor = (ads_mobile_sdk.ff3) this.cache;
        RequestContext context = (RequestContext) this.owner;
        List list = ads_mobile_sdk.ff3.P;
        // Forwards the context, both strings, the uuid and the callback, with null and false, to a
        // on the ff3 executor and returns its result.
        return executor.a(context, first, second, uuid, null, false, callback);
    }

    /**
     * Synchronized so only one frozen copy is made; changes to the source HashMap after the first
     * call are not seen.
     */
    public synchronized Map getEntries() {
        Map unmodifiableMap;
        unmodifiableMap = (Map) this.cache;
        if (unmodifiableMap == null) {
            unmodifiableMap = Collections.unmodifiableMap(new HashMap((HashMap) this.owner));
            this.cache = unmodifiableMap;
        }
        return unmodifiableMap;
    }

    public void performRestore(Bundle bundle) {
        SavedStateRegistryImpl registryImpl = (SavedStateRegistryImpl) this.owner;
        LifecycleOwner lifecycleOwner = registryImpl.owner;
        // Attaches the registry first if needed, then accepts a restore only while the owner's
        // lifecycle is below STARTED and only once; the saved bundle is read from the shared key,
        // or left null when absent.
        if (!registryImpl.attached) {
            registryImpl.attach();
        }
        if (lifecycleOwner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
            if (!registryImpl.restored) {
                registryImpl.restoredState = (bundle == null || !bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) ? null : BundleReader.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle);
                registryImpl.restored = true;
                return;
            }
            Assertions.fail("SavedStateRegistry was already restored.");
            return;
        }
        ErrorReporter.failWithValue(lifecycleOwner.getLifecycle().getCurrentState(), "performRestore cannot be called when owner is ");
    }

    public void saveState(Bundle bundle) {
        SavedStateRegistryImpl registryImpl = (SavedStateRegistryImpl) this.owner;
        // The restored bundle is copied in first, so a provider's fresh state overwrites any
        // restored entry with the same key.
        Bundle state = Bundles.bundleOf(Arrays.copyOf(new Pair[0], 0));
        Bundle restoredState = registryImpl.restoredState;
        if (restoredState != null) {
            state.putAll(restoredState);
        }
        // Holding the registry lock keeps the provider map from changing while it is walked.
        synchronized (registryImpl.lock) {
            for (Map.Entry entry : (Set<Map.Entry>) registryImpl.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle providedState = ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState();
                key.getClass();
                state.putBundle(key, providedState);
            }
            UnitValue unit = UnitValue.INSTANCE;
        }
        // Nothing is written when there is no restored or provided state.
        if (!state.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
        }
    }

    @Override
    public final Object get() {
        // Needs the holder-and-provider constructor: pairs the provider's current value with the
        // holder's instance.
        return new CombinedService((ServiceSource) ((InstanceProvider) this.owner).get(), (ServiceScope) ((InstanceHolder) this.cache).instance);
    }

    public SavedStateRegistryController(InstanceHolder holder, InstanceProvider provider) {
        this.owner = provider;
        this.cache = holder;
    }

    public SavedStateRegistryController() {
        this.owner = new HashMap();
    }

    public SavedStateRegistryController(ads_mobile_sdk.ff3 executor, RequestContext context) {
        context.getClass();
        this.cache = executor;
        this.owner = context;
    }
}
