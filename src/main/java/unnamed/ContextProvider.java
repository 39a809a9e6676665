/*
 * Builds a ScopedStore on demand from two sources. One source is a holder whose value is a
 * Context; the other is a provider that yields a Repository.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class ContextProvider implements ValueProvider
{
    public final Object contextSource;
    public final Object repositorySource;

    public ContextProvider(Object contextSource, Object repositorySource)
    {
        this.contextSource = contextSource;
        this.repositorySource = repositorySource;
    }

    public ContextProvider()
    {
        this.contextSource = new AtomicInteger();
        this.repositorySource = new AtomicInteger();
    }

    /**
     * Makes a new ScopedStore on every call. It reads the holder's current value and asks the
     * repository provider again, so nothing is cached here.
     */
    @Override
    public Object get()
    {
        Context ctx = (Context) ((ContextHolder) contextSource).value;
        Repository repo = (Repository) ((ValueProvider) repositorySource).get();
        return new ScopedStore(ctx, repo);
    }
}
