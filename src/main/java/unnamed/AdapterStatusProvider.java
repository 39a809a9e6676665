/*
 * Exposes adapter states keyed by String through a single accessor.
 */
package unnamed;

import java.util.Map;

public interface AdapterStatusProvider {
    Map<String, AdapterState> getAdapterStatusMap();
}
