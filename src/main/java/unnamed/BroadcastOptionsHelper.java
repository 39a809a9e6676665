/*
 * Turns on identity sharing for the given BroadcastOptions and returns what that setter returns.
 */
package unnamed;

import android.app.BroadcastOptions;

public final class BroadcastOptionsHelper {
    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }
}
