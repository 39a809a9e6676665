/*
 * Casts an Object to PccSandboxManager, throwing ClassCastException for any other type.
 */
package unnamed;

import android.app.privatecompute.PccSandboxManager;

public final class PccSandboxCasts {
    public static PccSandboxManager toSandboxManager(Object object) {
        return (PccSandboxManager) object;
    }
}
