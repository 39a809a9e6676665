/*
 * A URL stream handler that opens each connection through the held Cronet request context, with or
 * without a proxy; the proxy is passed through unchanged. URLs created with this handler get their
 * connections from that context.
 */
package unnamed;

import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.chromium.net.impl.CronetUrlRequestContext;

public final class CronetStreamHandler extends URLStreamHandler {
    public final CronetUrlRequestContext context;

    public CronetStreamHandler(CronetUrlRequestContext cronetUrlRequestContext) {
        this.context = cronetUrlRequestContext;
    }

    @Override // java.net.URLStreamHandler
    public final URLConnection openConnection(URL url) {
        return this.context.openConnection(url);
    }

    @Override // java.net.URLStreamHandler
    public final URLConnection openConnection(URL url, Proxy proxy) {
        return this.context.openConnection(url, proxy);
    }
}
