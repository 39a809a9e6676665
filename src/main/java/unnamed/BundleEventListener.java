/*
 * Callback interface that receives a named event together with a key and a Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface BundleEventListener {
    void onEventReceived(String eventName, String key, Bundle params);
}
