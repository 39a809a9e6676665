/*
 * mu4 proxy that hands the binder and descriptor to ads_mobile_sdk.rs.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends ads_mobile_sdk.rs implements mu4 {
    public ServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
