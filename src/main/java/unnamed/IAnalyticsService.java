/*
 * Binder interface declaring a version query and an event-logging call that takes an origin, a
 * name, parameters and a timestamp.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IAnalyticsService extends IInterface {
    int getVersion();

    void logEvent(String origin, String name, Bundle params, long timestamp);
}
