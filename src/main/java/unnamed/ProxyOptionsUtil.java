/*
 * Builds Android ProxyOptions from a proxy list and an int scheme, passing both through unchanged.
 */
package unnamed;

import android.net.http.ProxyOptions;

import java.util.ArrayList;

public final class ProxyOptionsUtil {

  public static ProxyOptions toProxyOptions(int scheme, ArrayList proxyInfos) {
    return ProxyOptions.fromProxyList(proxyInfos, scheme);
  }
}
