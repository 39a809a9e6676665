/*
 * Caches the flag set for one config. get resolves flags only while config differs from the
 * sentinel fu6.i, then stores the result and swaps in the sentinel, so later calls return the
 * cached flags directly. Resolution finds or creates a store in a shared concurrent map keyed by a
 * per-config string, and may register one process-wide receiver for update broadcasts.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class PhenotypeFlagsCache {
    public volatile ns6 config;
    public fu6 flags;

    public final fu6 get(el6 source) {
        ns6 currentConfig = this.config;
        ns6 resolvedConfig = fu6.i;
        if (currentConfig != resolvedConfig) {
            bu6 registry = fu6.h;
            xt6 holder = new xt6();
            holder.a = false;
            ConcurrentHashMap entries = registry.a;
            Context sourceContext = source.b;
            // The store key is computed once and cached on the config
            String key = currentConfig.d;
            if (key == null) {
                key = (String) currentConfig.a.apply(sourceContext);
                currentConfig.d = key;
            }
            // computeIfAbsent runs the factory at most once per key, even across threads. The
            // holder passed to it starts false and decides below whether update registration is
            // attempted.
            os6 flagStore = (os6) entries.computeIfAbsent(key, new tt6(source, currentConfig, holder));
            if (holder.a) {
                Context context = source.b;
                mr0 updater = new mr0(registry);
                // Double-checked locking on jw6.a registers the receiver at most once per process.
                // The updater is stored even when the package check skips registration.
                if (jw6.a == null) {
                    synchronized (jw6.class) {
                        if (jw6.a == null) {
                            if (!Objects.equals(context.getPackageName(), "com.google.android.gms")) {
                                if (Build.VERSION.SDK_INT >= 33) {
                                    x00.c(context, new jw6(), new IntentFilter("com.google.android.gms.phenotype.UPDATE"));
                                } else {
                                    context.registerReceiver(new jw6(), new IntentFilter("com.google.android.gms.phenotype.UPDATE"));
                                }
                            }
                            jw6.a = updater;
                        }
                    }
                }
            }
            // flags is written before the volatile config write, so a thread that reads the
            // sentinel from config also sees the new flags.
            this.flags = flagStore.a;
            this.config = resolvedConfig;
        }
        return this.flags;
    }
}
