/*
 * Copies prices and offer data from billing-library product details into the upgrade screen's plan
 * map, then shows them and ends the loading state. run walks the payload list once and fills the
 * monthly, yearly and one-time PlanInfo entries, which are keyed by product id. Meanwhile two
 * local floats track the base monthly price and the per-month yearly price. After the loop it
 * derives the yearly discount from those floats. It then reads the same map back to set texts,
 * strike-throughs, trial badges and visibility through the activity's binding. It must run on the
 * thread that owns the activity's views, and only after binding has been set.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * Fills the upgrade screen from product details (target the activity, payload the list). Every
 * kind does this one job.
 */
public final class TaskRunnable5 implements Runnable {
    public final int kind;
    /**
     * Cast to UpgradeActivity in run; its view model supplies the plan map and its binding
     * supplies the views.
     */
    public final Object target;
    /**
     * Cast to an ArrayList of ProductDetails in run. An empty list leaves the plans untouched but
     * still ends the loading state.
     */
    public final Object payload;

    /**
     * Arguments arrive as target, kind, payload, not in field order. Wrong types fail only later,
     * in run, with ClassCastException.
     */
    public TaskRunnable5(Object o, int kind, Object o2) {
        this.kind = kind;
        this.target = o;
        this.payload = o2;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                UpgradeActivity upgradeActivity = (UpgradeActivity) target;
                ArrayList arrayList = (ArrayList) payload;
                int i = UpgradeActivity.RESULT_NONE;
                // Plans are looked up by product id. A product whose plan has no entry in this map
                // is skipped, so the map decides which plans can be filled.
                LinkedHashMap linkedHashMap = upgradeActivity.getViewModel().plans;
                // Both are float copies of micro amounts and stay 0 until a base offer for their
                // product is seen. A 0 after the loop means that product was missing or had no
                // base offer.
                float yearlyPrice = 0.0f;
                float yearlyMonthlyPrice = 0.0f;
                // Products are handled in list order. If a product id appears twice, the later
                // entry overwrites the fields it sets.
                for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
                    ProductDetails eVar = (ProductDetails) it.next();
                    String str2 = eVar.getProductId();
                    List arrayList2 = eVar.getSubscriptionOfferDetails();
                    // Declared fresh for each product, so a one-time product without offer details
                    // stores 0 micros rather than an earlier product's price.
                    long j4 = 0;
                    // Product ids not listed fall to the default branch and are ignored.
                    switch (str2) {
                        case "product_monthly":
                            PlanInfo planInfo = (PlanInfo) linkedHashMap.get("product_monthly");
                            if (planInfo != null) {
                                planInfo.productDetails = eVar;
                                // With no subscription offer list, only productDetails is stored.
                                if (arrayList2 != null) {
                                    Iterator it2 = arrayList2.iterator();
                                    while (it2.hasNext()) {
                                        ProductDetails.SubscriptionOfferDetails dVar = (ProductDetails.SubscriptionOfferDetails) it2.next();
                                        String str3 = dVar.getOfferId();
                                        List arrayList3 = dVar.getPricingPhases().getPricingPhaseList();
                                        String str4 = dVar.getOfferToken();
                                        // An offer without an offer id counts as the base plan,
                                        // and its first pricing phase gives the token, the price
                                        // and the monthly accumulator. Any other offer counts as
                                        // the trial offer, and its first phase's billing period
                                        // becomes freeTrialPeriod; with several such offers, the
                                        // last one wins. first throws NoSuchElementException if a
                                        // phase list is empty.
                                        if (str3 == null) {
                                            planInfo.baseOfferToken = str4;
                                            planInfo.priceMicros = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList3)).getPriceAmountMicros();
                                            planInfo.priceString = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList3)).getFormattedPrice();
                                            yearlyMonthlyPrice = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList3)).getPriceAmountMicros();
                                        } else {
                                            planInfo.offerToken = str4;
                                            planInfo.freeTrialPeriod = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList3)).getBillingPeriod();
                                        }
                                    }
                                }
                            }
                            break;
                        // This product only carries a display price. Its formatted one-time price
                        // becomes the one-time plan's strikethroughPrice, or null when there are
                        // no one-time offer details. It does not touch productDetails or
                        // priceMicros.
                        case "strikethrough_price":
                            PlanInfo planInfo2 = (PlanInfo) linkedHashMap.get("product_one_time");
                            if (planInfo2 != null) {
                                ProductDetails.OneTimePurchaseOfferDetails a = eVar.getOneTimePurchaseOfferDetails();
                                planInfo2.strikethroughPrice = a != null ? a.getFormattedPrice() : null;
                            }
                            break;
                        case "product_yearly":
                            PlanInfo planInfo3 = (PlanInfo) linkedHashMap.get("product_yearly");
                            if (planInfo3 != null) {
                                planInfo3.productDetails = eVar;
                                if (arrayList2 != null) {
                                    Iterator it3 = arrayList2.iterator();
                                    while (it3.hasNext()) {
                                        ProductDetails.SubscriptionOfferDetails dVar2 = (ProductDetails.SubscriptionOfferDetails) it3.next();
                                        String str5 = dVar2.getOfferId();
                                        List arrayList4 = dVar2.getPricingPhases().getPricingPhaseList();
                                        String str6 = dVar2.getOfferToken();
                                        // Same split as the monthly branch, except that the base
                                        // price is divided by 12 into yearlyPrice, a per-month
                                        // figure that can be compared with the monthly price.
                                        // Example: 39,990,000 micros a year gives about 3,332,500
                                        // a month.
                                        if (str5 == null) {
                                            planInfo3.baseOfferToken = str6;
                                            planInfo3.priceMicros = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList4)).getPriceAmountMicros();
                                            planInfo3.priceString = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList4)).getFormattedPrice();
                                            yearlyPrice = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList4)).getPriceAmountMicros() / 12.0f;
                                        } else {
                                            planInfo3.offerToken = str6;
                                            planInfo3.freeTrialPeriod = ((ProductDetails.PricingPhase) CollectionsKt.first(arrayList4)).getBillingPeriod();
                                        }
                                    }
                                }
                            }
                            break;
                        // The one-time plan reads its price from the one-time offer details. When
                        // those are absent, priceString becomes null and priceMicros becomes 0.
                        case "product_one_time":
                            PlanInfo planInfo4 = (PlanInfo) linkedHashMap.get("product_one_time");
                            if (planInfo4 != null) {
                                planInfo4.productDetails = eVar;
                                ProductDetails.OneTimePurchaseOfferDetails a2 = eVar.getOneTimePurchaseOfferDetails();
                                planInfo4.priceString = a2 != null ? a2.getFormattedPrice() : null;
                                ProductDetails.OneTimePurchaseOfferDetails a3 = eVar.getOneTimePurchaseOfferDetails();
                                if (a3 != null) {
                                    j4 = a3.getPriceAmountMicros();
                                }
                                planInfo4.priceMicros = j4;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The discount needs both base prices from this same list. If either is 0, the
                // yearly plan keeps whatever discountPercent it already held.
                if (yearlyPrice != 0.0f && yearlyMonthlyPrice != 0.0f) {
                    PlanInfo planInfo5 = (PlanInfo) linkedHashMap.get("product_yearly");
                    if (planInfo5 != null) {
                        // The saving is rounded to the nearest ten percent. Example: a monthly
                        // price of 4,990,000 and a yearly per-month price of 3,332,500 micros give
                        // 1,657,500 * 100 / 4,990,000 = 33.2; divided by 10 that is 3.32, rounded
                        // to 3, times 10 gives 30. A yearly plan that costs more per month gives
                        // zero or a negative value.
                        planInfo5.discountPercent = MathKt.roundToInt(((double) ((yearlyMonthlyPrice - yearlyPrice) * 100.0f)) / yearlyMonthlyPrice / 10.0d) * 10;
                    }
                }
                // The display reads the same view-model map, so plans this list did not update
                // still show the values they held before.
                LinkedHashMap linkedHashMap2 = upgradeActivity.getViewModel().plans;
                PlanInfo planInfo6 = (PlanInfo) linkedHashMap2.get("product_yearly");
                if (planInfo6 != null) {
                    UpgradeBinding upgradeBinding = upgradeActivity.binding;
                    // binding is a late-initialised property. Every access throws
                    // UninitializedPropertyAccessException if it is still unset, so run must not
                    // execute before the activity sets it.
                    if (upgradeBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Set whether or not there is a trial: the yearly price with a /yr suffix.
                    upgradeBinding.yearlyPriceText.setText(planInfo6.priceString + "/yr");
                    // The save label appears only for a positive discount, so a zero or negative
                    // result leaves it untouched.
                    if (planInfo6.discountPercent > 0) {
                        UpgradeBinding upgradeBinding2 = upgradeActivity.binding;
                        if (upgradeBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding2.yearlySaveText.setText(upgradeActivity.getString(R.string.save_percent, Integer.valueOf(planInfo6.discountPercent)));
                    }
                    String str7 = planInfo6.freeTrialPeriod;
                    // A trial period (null or empty means none) switches the card to the trial
                    // layout. The trial text is shown (visibility 0 is visible) with the formatted
                    // period and price, the price text is struck through and dimmed to half alpha,
                    // and the trial badge is shown.
                    if (!(str7 == null || str7.length() == 0)) {
                        UpgradeBinding upgradeBinding3 = upgradeActivity.binding;
                        if (upgradeBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding3.yearlyTrialText.setVisibility(0);
                        UpgradeBinding upgradeBinding4 = upgradeActivity.binding;
                        if (upgradeBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding4.yearlyTrialText.setText(upgradeActivity.getString(R.string.free_trial_then_format, UpgradeActivity.formatBillingPeriod(planInfo6.freeTrialPeriod), planInfo6.priceString + "/yr"));
                        UpgradeBinding upgradeBinding5 = upgradeActivity.binding;
                        if (upgradeBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // OR-ing 16, the platform's strike-through paint flag, keeps the existing
                        // paint flags; setting the value alone would replace them all.
                        upgradeBinding5.yearlyPriceText.setPaintFlags(upgradeBinding5.yearlyPriceText.getPaintFlags() | 16);
                        UpgradeBinding upgradeBinding6 = upgradeActivity.binding;
                        if (upgradeBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding6.yearlyPriceText.setAlpha(0.5f);
                        UpgradeBinding upgradeBinding7 = upgradeActivity.binding;
                        if (upgradeBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding7.yearlyTrialBadge.setVisibility(0);
                    }
                }
                // The monthly card mirrors the yearly one with a /mo suffix. It has no save label,
                // because discountPercent is computed only for the yearly plan.
                PlanInfo planInfo7 = (PlanInfo) linkedHashMap2.get("product_monthly");
                if (planInfo7 != null) {
                    UpgradeBinding upgradeBinding8 = upgradeActivity.binding;
                    if (upgradeBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    upgradeBinding8.monthlyPriceText.setText(planInfo7.priceString + "/mo");
                    String str8 = planInfo7.freeTrialPeriod;
                    // Same trial layout as the yearly card, applied to the monthly views.
                    if (!(str8 == null || str8.length() == 0)) {
                        UpgradeBinding upgradeBinding9 = upgradeActivity.binding;
                        if (upgradeBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding9.monthlyTrialText.setVisibility(0);
                        UpgradeBinding upgradeBinding10 = upgradeActivity.binding;
                        if (upgradeBinding10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding10.monthlyTrialText.setText(upgradeActivity.getString(R.string.free_trial_then_format, UpgradeActivity.formatBillingPeriod(planInfo7.freeTrialPeriod), planInfo7.priceString + "/mo"));
                        UpgradeBinding upgradeBinding11 = upgradeActivity.binding;
                        if (upgradeBinding11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding11.monthlyPriceText.setPaintFlags(upgradeBinding11.monthlyPriceText.getPaintFlags() | 16);
                        UpgradeBinding upgradeBinding12 = upgradeActivity.binding;
                        if (upgradeBinding12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding12.monthlyPriceText.setAlpha(0.5f);
                        UpgradeBinding upgradeBinding13 = upgradeActivity.binding;
                        if (upgradeBinding13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding13.monthlyTrialBadge.setVisibility(0);
                    }
                }
                // The one-time card shows priceString with no period suffix. A non-null
                // strikethroughPrice, which only the strikethrough_price product sets, adds a
                // struck-through reference price.
                PlanInfo planInfo8 = (PlanInfo) linkedHashMap2.get("product_one_time");
                if (planInfo8 != null) {
                    UpgradeBinding upgradeBinding14 = upgradeActivity.binding;
                    if (upgradeBinding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    upgradeBinding14.oneTimePriceText.setText(planInfo8.priceString);
                    String str9 = planInfo8.strikethroughPrice;
                    if (str9 != null) {
                        UpgradeBinding upgradeBinding15 = upgradeActivity.binding;
                        if (upgradeBinding15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding15.oneTimeStrikethroughText.setVisibility(0);
                        UpgradeBinding upgradeBinding16 = upgradeActivity.binding;
                        if (upgradeBinding16 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding16.oneTimeStrikethroughText.setText(str9);
                        UpgradeBinding upgradeBinding17 = upgradeActivity.binding;
                        if (upgradeBinding17 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        upgradeBinding17.oneTimeStrikethroughText.setPaintFlags(upgradeBinding17.oneTimeStrikethroughText.getPaintFlags() | 16);
                    }
                }
                // Loading ends after the cards are handled, even if the list was empty or matched
                // no plan. The shimmer is stopped and hidden (visibility 8 is gone), the plans
                // container is shown, and the subscribe button is enabled.
                UpgradeBinding upgradeBinding18 = upgradeActivity.binding;
                if (upgradeBinding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                upgradeBinding18.shimmerLayout.stopShimmer();
                UpgradeBinding upgradeBinding19 = upgradeActivity.binding;
                if (upgradeBinding19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                upgradeBinding19.shimmerLayout.setVisibility(8);
                UpgradeBinding upgradeBinding20 = upgradeActivity.binding;
                if (upgradeBinding20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                upgradeBinding20.plansContainer.setVisibility(0);
                UpgradeBinding upgradeBinding21 = upgradeActivity.binding;
                if (upgradeBinding21 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                upgradeBinding21.btnSubscribe.setEnabled(true);
                // Called last, once the plans and the button's enabled state are final, so it sees
                // every value set above.
                upgradeActivity.updateSubscribeButton();
                return;
            }
        }
    }
}
