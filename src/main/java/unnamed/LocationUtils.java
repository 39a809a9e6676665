/*
 * Reports whether the platform has flagged a location as a mock.
 */
package unnamed;

import android.location.Location;

public final class LocationUtils {
    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }
}
