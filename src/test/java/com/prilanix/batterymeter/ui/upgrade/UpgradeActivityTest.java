/*
 * Robolectric tests of the upgrade paywall. Each test calls open(), which keeps the
 * ActivityController so the @After method can pause, stop and destroy the screen. The no-store
 * case polls until the billing client's unavailable toast shows. The pricing case skips the store:
 * it builds ProductDetails from JSON and hands them straight to ProductDetailsHandler. The last
 * two cases drive the view model directly: a plan click that overrides a loading state, and a
 * reported purchase that opens the thank-you screen, which returns RESULT_OK.
 */
package com.prilanix.batterymeter.ui.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import unnamed.BatteryPrefs;
import unnamed.ProductDetailsHandler;
import unnamed.ProductInfo;
import unnamed.PurchaseUiState;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * Set only by open(). close() dereferences it after every test, so every test must call open()
     * first.
     */
    private ActivityController<UpgradeActivity> controller;

    private UpgradeActivity open() {
        controller = Robolectric.buildActivity(UpgradeActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Leaving the screen ends its billing connection.
        controller.pause().stop().destroy();
    }

    @Test
    public void withNoStoreThePaywallSaysPurchasesAreUnavailableAndNothingIsUnlocked() throws Exception {
        UpgradeActivity activity = open();
        // The billing client answers from its own thread; its answer is posted to the main looper.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            // The real sleep gives the billing thread time to answer. idleFor then runs whatever
            // that answer posted. The loop stops at the first toast or after 100 rounds, about 2
            // seconds of wall time and 10 seconds of looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        // With no store answer, the yearly plan keeps no product details.
        assertNull(activity.getViewModel().plans.get("product_yearly").productDetails);
        assertFalse(BatteryPrefs.isUnlocked());
    }

    /** Product details as the store sends them (the library builds them from this JSON). */
    private static ProductDetails product(String json) throws Exception {
        // setAccessible lets the test call the library's String constructor whatever its
        // visibility. Malformed JSON would fail here, before the handler sees it.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    /**
     * Builds a subscription with two offers. The base offer has token "base-<id>" and one phase at
     * the given micros, price and period. The "trial" offer has token "trial-<id>" and one free
     * P1W phase. Both phases are in USD with recurrenceMode 1.
     */
    private static String subscription(String id, long micros, String price, String period) {
        String phase = "{\"priceAmountMicros\":%d,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"%s\","
                + "\"billingPeriod\":\"%s\",\"recurrenceMode\":1}";
        return "{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"t\",\"name\":\"n\",\"subscriptionOfferDetails\":["
                + "{\"basePlanId\":\"b\",\"offerIdToken\":\"base-" + id + "\",\"offerTags\":[],\"pricingPhases\":["
                + String.format(phase, micros, price, period) + "]},"
                + "{\"basePlanId\":\"b\",\"offerId\":\"trial\",\"offerIdToken\":\"trial-" + id + "\",\"offerTags\":[],\"pricingPhases\":["
                + String.format(phase, 0, "Free", "P1W") + "]}]}";
    }

    @Test
    public void storeProductsFillThePlanCardsWithPricesTrialsAndTheYearlySaving() throws Exception {
        UpgradeActivity activity = open();
        // Calls the handler as the store's callback would. Response code 0 is the billing
        // library's OK. The first constructor argument is null because only the activity is needed
        // to render.
        new ProductDetailsHandler(null, activity).onProductDetailsResponse(
                BillingResult.newBuilder().setResponseCode(0).build(),
                Arrays.asList(product(subscription("product_yearly", 24_000_000, "$24.00", "P1Y")),
                        product(subscription("product_monthly", 3_000_000, "$3.00", "P1M")),
                        product("{\"productId\":\"product_one_time\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"n\","
                                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":9990000,"
                                + "\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$9.99\"}}")));
        // The handler's updates reach the views through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // 24,000,000 micros over P1Y is shown as the formatted "$24.00" with a "/yr" suffix.
        // Divided by 12, that is the $2.00 a month used for the saving.
        assertEquals("$24.00/yr", activity.binding.yearlyPriceText.getText().toString());
        // $2.00 a month against $3.00: 33 % rounds to the nearest ten.
        assertEquals("Save 30%", activity.binding.yearlySaveText.getText().toString());
        // The monthly card reads its trial from the free P1W phase ("1-week") and then gives the
        // base offer's $3.00 with "/mo".
        assertEquals("1-week free trial, then $3.00/mo", activity.binding.monthlyTrialText.getText().toString());
        assertEquals("$9.99", activity.binding.oneTimePriceText.getText().toString());
        // The yearly plan keeps the trial offer's token, not "base-product_yearly".
        assertEquals("trial-product_yearly", activity.getViewModel().plans.get("product_yearly").offerToken);
        assertTrue(activity.binding.btnSubscribe.isEnabled());
    }

    @Test
    public void choosingAPlanEnablesTheBuyButton() {
        UpgradeActivity activity = open();
        // A loading purchase state disables the buy button.
        activity.getViewModel().purchaseState.setValue(PurchaseUiState.Loading.INSTANCE);
        assertFalse(activity.binding.btnSubscribe.isEnabled());
        // Choosing the monthly card selects "product_monthly" and enables the button again, even
        // though the state was set to Loading.
        activity.binding.cardMonthly.performClick();
        assertEquals("product_monthly", activity.getViewModel().selectedPlanId.getValue());
        assertTrue(activity.binding.btnSubscribe.isEnabled());
    }

    @Test
    public void aCompletedPurchaseOpensTheThankYouScreenWhichContinuesWithOk() {
        UpgradeActivity activity = open();
        // Reports a yearly purchase straight to the view model, with no billing client involved.
        // This starts the thank-you screen, while BatteryPrefs.isUnlocked still reads false
        // afterwards.
        activity.getViewModel().onPurchase(ProductInfo.YEARLY, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostPurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(BatteryPrefs.isUnlocked());

        PostPurchaseActivity thanks = Robolectric.buildActivity(PostPurchaseActivity.class, next).setup().get();
        // Run posted work, such as any entry animation, before the continue area is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        thanks.findViewById(R.id.postpurchase_continue_container).performClick();
        assertTrue(thanks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(thanks).getResultCode());
    }
}
