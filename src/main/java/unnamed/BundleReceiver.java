/*
 * Binder callback stub that hands a single Bundle from a remote caller to a thread blocked in
 * waitForBundle, using bundleRef both as the holder and as the monitor. onBundle stores the
 * bundle, sets received and notifies; waitForBundle waits only if nothing has arrived yet, so a
 * bundle delivered earlier is returned at once.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleReceiver extends BinderStubBase {
    public final AtomicReference bundleRef = new AtomicReference<>();
    public boolean received;

    public BundleReceiver() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    /**
     * Returns the value under key "r" cast to cls, or null when the bundle or value is missing; a
     * value of the wrong type is logged and the ClassCastException rethrown.
     */
    public static final Object getBundleValue(Bundle bundle, Class cls) {
        Object obj;
        if (bundle != null && (obj = bundle.get("r")) != null) {
            try {
                return cls.cast(obj);
            } catch (ClassCastException e) {
                Log.w("AM", StringConcat.concat("Unexpected object type. Expected, Received: ", cls.getCanonicalName(), ", ", obj.getClass().getCanonicalName()), e);
                throw e;
            }
        }
        return null;
    }

    @Override
    public final void onBundle(Bundle bundle) {
        AtomicReference atomicReference = this.bundleRef;
        synchronized (atomicReference) {
            try {
                this.bundleRef.set(bundle);
                this.received = true;
            } finally {
                // notify runs in finally so a waiting thread is woken even if storing fails.
                this.bundleRef.notify();
            }
        }
    }

    public final Bundle waitForBundle(long j) {
        AtomicReference atomicReference = this.bundleRef;
        synchronized (atomicReference) {
            if (!this.received) {
                try {
                    // Interruption returns null; a timeout with no bundle also returns null,
                    // because the reference starts empty.
                    this.bundleRef.wait(j);
                } catch (InterruptedException unused) {
                    return null;
                }
            }
            return (Bundle) this.bundleRef.get();
        }
    }
}
