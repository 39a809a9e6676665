/*
 * Holder whose nested class, when first initialized, builds a RouteDiscoveryPreference with an
 * empty feature list and active scan off.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

public final class RouteDiscoveryDefaults {

    public static final class DefaultsHolder {
        static {
            ip1.b listType = ip1.b;
            EmptyList2 empty = EmptyList2.INSTANCE;
            new RouteDiscoveryPreference.Builder(empty, false).build();
        }
    }

    public static final class Marker {}
}
