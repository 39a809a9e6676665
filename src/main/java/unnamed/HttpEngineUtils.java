/*
 * Static helper that sets the user agent string on an HttpEngine.Builder.
 */
package unnamed;

import android.net.http.HttpEngine;

public final class HttpEngineUtils {
    public static void setUserAgent(HttpEngine.Builder localBuilder, String userAgent) {
        localBuilder.setUserAgent(userAgent);
    }
}
