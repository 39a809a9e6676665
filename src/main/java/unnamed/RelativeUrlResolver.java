/*
 * Task that resolves relativePath against the loader's base URL, records the result in the
 * loader's history, and schedules a LoaderTask that carries the callback.
 */
package unnamed;

import java.net.URI;

public final class RelativeUrlResolver implements Runnable {
    public final UrlLoader loader;
    public final LoadCallback callback;
    public final String relativePath;

    public RelativeUrlResolver(UrlLoader loader, String relativePath, LoadCallback callback) {
        this.loader = loader;
        this.relativePath = relativePath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        UrlLoader loader = this.loader;
        // Resolution follows java.net.URI rules: base path /a/b with c gives /a/c. A malformed
        // base makes URI.create throw IllegalArgumentException.
        String resolvedUrl = loader.resolvedUrl = URI.create(loader.baseUrl).resolve(this.relativePath).toString();
        loader.urlHistory.add(resolvedUrl);
        loader.schedule(2, 3, new LoaderTask(loader, 2, this.callback));
    }
}
