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

import unnamed.BatteryPrefs;
import unnamed.ProductInfo;
import unnamed.PurchaseUiState;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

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
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getViewModel().plans.get("product_yearly").productDetails);
        assertFalse(BatteryPrefs.isUnlocked());
    }

    @Test
    public void choosingAPlanEnablesTheBuyButton() {
        UpgradeActivity activity = open();
        activity.getViewModel().purchaseState.setValue(PurchaseUiState.Loading.INSTANCE);
        assertFalse(activity.binding.btnSubscribe.isEnabled());
        activity.binding.cardMonthly.performClick();
        assertEquals("product_monthly", activity.getViewModel().selectedPlanId.getValue());
        assertTrue(activity.binding.btnSubscribe.isEnabled());
    }

    @Test
    public void aCompletedPurchaseOpensTheThankYouScreenWhichContinuesWithOk() {
        UpgradeActivity activity = open();
        activity.getViewModel().onPurchase(ProductInfo.YEARLY, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostPurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(BatteryPrefs.isUnlocked());

        PostPurchaseActivity thanks = Robolectric.buildActivity(PostPurchaseActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        thanks.findViewById(R.id.postpurchase_continue_container).performClick();
        assertTrue(thanks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(thanks).getResultCode());
    }
}
