/*
 * A WorkManager job that opens its own billing connection, queries one-time and subscription
 * purchases, and acknowledges each one that qualifies. Each asynchronous billing callback is
 * turned into a blocking step by a CountDownLatch with a 30-second wait. A timeout, failed setup,
 * failed acknowledgement or any exception returns retry, so WorkManager runs the job again later.
 * The finally block ends the connection on every path.
 */
package com.prilanix.batterymeter.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CasHelper;

/**
 * Acknowledges purchases the paywall could not acknowledge itself (the store refunds a purchase
 * left unacknowledged). The paywall queues three of these (purchase_ack_0..2), one per delay.
 * Only purchased, signature-checked, unacknowledged purchases are acknowledged; nothing here
 * changes the premium state.
 */
public final class PurchaseAckWorker extends Worker {
    /** Initial delays of the three jobs, in minutes. */
    public static final long[] BACKOFF_DELAYS_MINUTES = {5L, 30L, 120L};

    /**
     * Each wait is bounded on its own, so one run can block for 30 seconds per setup, per query
     * and per acknowledgement.
     */
    private static final long TIMEOUT_SECONDS = 30L;

    public PurchaseAckWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        BillingClient client = BillingClient.newBuilder(getApplicationContext())
                .setListener((billingResult, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        try {
            CountDownLatch connected = new CountDownLatch(1);
            // One-element arrays let the callbacks hand back codes that are read after await; the
            // disconnect path counts down without setting a code, so it keeps this default and
            // leads to retry.
            int[] setupCode = {BillingClient.BillingResponseCode.SERVICE_DISCONNECTED};
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    setupCode[0] = billingResult.getResponseCode();
                    connected.countDown();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected.countDown();
                }
            });
            if (!connected.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    || setupCode[0] != BillingClient.BillingResponseCode.OK) {
                return Result.retry();
            }
            List<Purchase> purchases = new ArrayList<>();
            // Both product types go into one list; a query with a non-OK code adds nothing but
            // still counts down, so the run continues with what the other query returned.
            for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
                CountDownLatch queried = new CountDownLatch(1);
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                        (billingResult, list) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // The query callback may run on another thread than the worker, so
                                // the shared list is locked.
                                synchronized (purchases) {
                                    purchases.addAll(list);
                                }
                            }
                            queried.countDown();
                        });
                if (!queried.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    return Result.retry();
                }
            }
            boolean failed = false;
            for (Purchase purchase : purchases) {
                // Pending purchases and already acknowledged ones are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
                    continue;
                }
                if (!CasHelper.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                    // A failed signature check only skips the purchase, so it never causes a retry
                    // by itself.
                    continue;
                }
                CountDownLatch acked = new CountDownLatch(1);
                int[] ackCode = {BillingClient.BillingResponseCode.ERROR};
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                    ackCode[0] = billingResult.getResponseCode();
                    acked.countDown();
                });
                if (!acked.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || ackCode[0] != BillingClient.BillingResponseCode.OK) {
                    // A failed acknowledgement only sets the flag, so every remaining purchase is
                    // still tried before the run reports retry.
                    failed = true;
                }
            }
            return failed ? Result.retry() : Result.success();
        } catch (Exception e) {
            return Result.retry();
        } finally {
            client.endConnection();
        }
    }
}
