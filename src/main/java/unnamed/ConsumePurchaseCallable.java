/*
 * Consumes one purchase token through the billing service on whatever thread runs call, and
 * reports the outcome only through the ConsumeListener; call itself always returns null.
 * Preconditions are checked in a fixed order: the CONSUME check via H, a non-empty token, the flag
 * n, then a non-null service read under client.a. The first check that fails sends a fixed result
 * constant to the listener and stops. When all pass, the service's response Bundle becomes a
 * result built from its response code and debug message, and exceptions from the service call go
 * to client.p instead.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class ConsumePurchaseCallable implements Callable {

    public final com.android.billingclient.api.b billingClient;
    public final ConsumeListener listener;
    public final ConsumeRequest purchaseParams;

    public ConsumePurchaseCallable(com.android.billingclient.api.b billingClient, ConsumeListener listener, ConsumeRequest purchaseParams) {
        this.billingClient = billingClient;
        this.listener = listener;
        this.purchaseParams = purchaseParams;
    }

    @Override
    public final Object call() {
        com.android.billingclient.api.b client = this.billingClient;
        ConsumeListener consumeListener = this.listener;
        ConsumeRequest purchaseParams = this.purchaseParams;
        Bundle response;
        try {
            if (!client.H(BillingChecks.CONSUME)) {
                com.android.billingclient.api.d disconnected = com.android.billingclient.api.h.j;
                client.u(2, 3, disconnected);
                consumeListener.onConsumeResponse(disconnected);
                return null;
            } else if (TextUtils.isEmpty((String) purchaseParams.purchaseToken)) {
                BillingUtils.warn("BillingClient", "Please provide a valid purchase token.");
                com.android.billingclient.api.d invalidToken = com.android.billingclient.api.h.g;
                client.u(26, 3, invalidToken);
                consumeListener.onConsumeResponse(invalidToken);
                return null;
            } else if (!client.n) {
                com.android.billingclient.api.d unsupported = com.android.billingclient.api.h.a;
                client.u(27, 3, unsupported);
                consumeListener.onConsumeResponse(unsupported);
                return null;
            } else {
                BillingService service;
                // The service reference is read while holding the lock a, and only the local copy
                // is used afterwards, so the remote call itself runs outside the lock.
                synchronized (client.a) {
                    service = client.i;
                }
                if (service == null) {
                    client.p(consumeListener, com.android.billingclient.api.h.j, 107, null);
                    return null;
                } else {
                    String pkgName = client.g.getPackageName();
                    String purchaseToken = (String) purchaseParams.purchaseToken;
                    String clientVersion = client.d;
                    long initTime = client.E;
                    int defaultCode = BillingUtils.DEFAULT_CODE;
                    // The request Bundle carries only the values d and E, added by putClientInfo.
                    Bundle bundle = new Bundle();
                    BillingUtils.putClientInfo(bundle, clientVersion, initTime);
                    response = service.consumePurchase(pkgName, purchaseToken, bundle);
                }
            }
        } catch (DeadObjectException deadObjectException) {
            client.p(consumeListener, com.android.billingclient.api.h.j, 28, deadObjectException);
            return null;
        } catch (Exception exception) {
            client.p(consumeListener, com.android.billingclient.api.h.h, 28, exception);
            return null;
        }
        com.android.billingclient.api.d result = com.android.billingclient.api.h.a(BillingUtils.getResponseCode("BillingClient", response), BillingUtils.getDebugMessage("BillingClient", response));
        consumeListener.onConsumeResponse(result);
        return null;
    }
}
