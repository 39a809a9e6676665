package unnamed;

import android.os.Binder;

import com.prilanix.batterymeter.services.BatteryService;

import java.lang.ref.WeakReference;

/**
 * The binder BatteryService hands to bound clients. It holds the service only weakly, so a client
 * keeping the binder does not keep the service alive; clients read {@code serviceRef.get()}.
 */
public final class BatteryServiceBinder extends Binder {
    public final WeakReference<BatteryService> serviceRef;

    public BatteryServiceBinder(WeakReference<BatteryService> serviceRef) {
        this.serviceRef = serviceRef;
    }
}
