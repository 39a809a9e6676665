/*
 * Callable that sends one request to the bound billing service and returns its reply or a response
 * bundle. It reads the service reference under the client's lock. If no service is bound, it
 * answers with a prebuilt error bundle. Otherwise it passes the API version, the client context's
 * package name, the item type, the argument and the extras to the service. Exceptions become error
 * bundles, with a different response for a dead remote object than for other failures, plus
 * details when available.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

public final class ServiceRequestTask implements Callable {
    public final com.android.billingclient.api.b client;
    public final int apiVersion;
    public final String itemType;
    public final String requestArgument;
    public final Bundle extras;

    public ServiceRequestTask(com.android.billingclient.api.b client, int apiVersion, String itemType, String requestArgument, com.android.billingclient.api.c params, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.itemType = itemType;
        this.requestArgument = requestArgument;
        this.extras = extras;
    }

    @Override
    public final Object call() {
        com.android.billingclient.api.b billingClient = this.client;
        int version = this.apiVersion;
        String type = this.itemType;
        String argument = this.requestArgument;
        Bundle bundle = this.extras;
        try {
            Object lock = billingClient.a;
            BillingServiceStub service = null;
            // Only the field read is locked; the request itself runs after the lock is released.
            synchronized (lock) {
                if (billingClient.i != null) {
                    service = billingClient.i;
                }
            }
            if (service == null) {
                // Uses the same prebuilt response as the dead-object case but with numeric
                // argument 107 instead of 5.
                return BillingBundles.responseBundle(com.android.billingclient.api.h.j, 107);
            }
            return service.sendRequest(version, billingClient.g.getPackageName(), type, argument, bundle);
        } catch (DeadObjectException e) {
            com.android.billingclient.api.d response = com.android.billingclient.api.h.j;
            String details = ErrorDetails.describe(e);
            Bundle result = BillingBundles.responseBundle(response, 5);
            // Details are attached under ADDITIONAL_LOG_DETAILS only when describe returns a
            // non-null string.
            if (details != null) {
                result.putString("ADDITIONAL_LOG_DETAILS", details);
            }
            return result;
        } catch (Exception e2) {
            com.android.billingclient.api.d response2 = com.android.billingclient.api.h.h;
            String details2 = ErrorDetails.describe(e2);
            Bundle result2 = BillingBundles.responseBundle(response2, 5);
            if (details2 != null) {
                result2.putString("ADDITIONAL_LOG_DETAILS", details2);
            }
            return result2;
        }
    }
}
