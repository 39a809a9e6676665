/*
 * Builds a new ComponentGraph from the stored application context on every get call. A fresh
 * builder receives the context first. Each slot that is still empty then gets a default: the
 * shared defaults, a single-instance context provider, a provider and a factory bound to the
 * builder itself, and a single-instance list of two sources.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentProviderFactory implements ValueProvider {
    public final Context applicationContextProvider;

    public ComponentProviderFactory(
            Context context
    ) {
        this.applicationContextProvider = context;
    }

    @Override
    public final Object get() {
        Object shared = ComponentGraph.SHARED;
        ComponentGraphBuilder builder = new ComponentGraphBuilder();
        Context context = this.applicationContextProvider;
        // Throws NullPointerException when the stored context is null, before any builder slot is
        // filled.
        context.getClass();
        builder.context = context;
        if (builder.defaults == null) {
            builder.defaults = ComponentGraph.DEFAULT_PROVIDER;
        }
        // The context must already be on the builder here and at the sources step, because both
        // read builder.context.
        if (builder.contextProvider == null) {
            builder.contextProvider = SingletonProvider.of(new ContextProvider(builder.context));
        }
        if (builder.boundProvider == null) {
            builder.boundProvider = new BuilderBoundProvider(builder);
        }
        if (builder.sourcesProvider == null) {
            Context context2 = builder.context;
            ArrayList arrayList = new ArrayList();
            ContextHelper contextHelper = new ContextHelper(context2);
            ContextSource contextSource = new ContextSource(contextHelper);
            new ConcurrentHashMap();
            // The context-backed source comes first in the list, then DefaultSource.
            Collections.addAll(arrayList, contextSource, new DefaultSource());
            builder.sourcesProvider = SingletonProvider.of(new ListBackedProvider(arrayList));
        }
        if (builder.boundFactory == null) {
            builder.boundFactory = new BuilderBoundFactory(builder);
        }
        return new ComponentGraph(
                builder.context,
                builder.defaults,
                builder.contextProvider,
                builder.boundProvider,
                builder.sourcesProvider,
                builder.boundFactory);
    }
}
