/*
 * For each key and Resolvable in the inherited entries map, calls sy3.a on the inherited scope
 * with a q4 built from the key, the value and the restored bundle, then returns Unit.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public final class BundleEntryLauncher extends ScopedEntryHandler implements StateRestorer {
    @Override
    public final Object restoreFromBundle(Bundle bundle, Continuation continuation) {
        Iterator it = ((Map) this.entries).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ads_mobile_sdk.sy3.a((CoroutineScope) this.scope, null, new ads_mobile_sdk.q4((String) entry.getKey(), (Resolvable) entry.getValue(), null, bundle), 3);
        }
        return Unit.INSTANCE;
    }

    public BundleEntryLauncher(CoroutineScope coroutineScope, Map map, ads_mobile_sdk.kh3 config) {
        super(coroutineScope, map, config);
    }
}
