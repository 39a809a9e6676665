package unnamed;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.media3.exoplayer.c;
import androidx.media3.exoplayer.d;
import com.android.billingclient.api.e;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One Runnable that switches on kind. 0 forwards an exception, 1 applies a playback update, 2
 * finishes a job, and any other value fills the upgrade screen from product details. target and
 * payload are cast per kind, so a mismatched pair throws ClassCastException.
 */
public final class TaskRunnable5 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable5(Object o, int kind, Object o2) {
        this.kind = kind;
        this.target = o;
        this.payload = o2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ComponentListenerHolder holder = (ComponentListenerHolder) target;
                Exception exc = (Exception) payload;
                c.b bVar = holder.listener;
                String str = MediaUtil.NAME;
                // Passes the exception from payload to R on s of the listener's outer instance,
                // with no handling here.
                bVar.this$0.s.R(exc);
                return;
            }
            case 1: {
                c cVar = (c) target;
                d.e eVar = (d.e) payload;
                // J is reduced by c from the update. The rest runs only once J reaches zero, so
                // earlier updates only accumulate.
                cVar.J -= eVar.c;
                boolean z = true;
                // When d is set, e is kept in K and L is latched, so a flag from an earlier update
                // survives until the batch is applied.
                if (eVar.d) {
                    cVar.K = eVar.e;
                    cVar.L = true;
                }
                if (cVar.J == 0) {
                    MediaTimeline timeline = eVar.b.timeline;
                    int i = -1;
                    // Going from a non-empty to an empty timeline resets q0 to -1 and r0 to 0.
                    if (!cVar.p0.timeline.isEmpty() && timeline.isEmpty()) {
                        cVar.q0 = -1;
                        cVar.r0 = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List asList = Arrays.asList(((PlaylistMediaTimeline) timeline).timelines);
                        // The playlist must hold exactly one child timeline per entry in p,
                        // because children are assigned by index.
                        StateChecks.check(asList.size() == cVar.p.size());
                        for (int i2 = 0; i2 < asList.size(); i2++) {
                            ((c.d) cVar.p.get(i2)).b = (MediaTimeline) asList.get(i2);
                        }
                    }
                    // Long.MIN_VALUE + 1 stands for no position. It is passed on unchanged
                    // whenever z ends up false.
                    long j = -9223372036854775807L;
                    if (cVar.L) {
                        boolean z2 = eVar.b.timeline.isEmpty() && cVar.p0.timeline.isEmpty();
                        boolean equals = eVar.b.periodId.equals(cVar.p0.periodId);
                        boolean z3 = eVar.b.periodPositionUs == cVar.p0.positionUs;
                        // A change is reported only if something moved. Both timelines empty, or
                        // the same period at the same position, clears z.
                        if (z2 || (equals && z3)) {
                            z = false;
                        }
                        if (z) {
                            i = cVar.F();
                            // For an ad or an empty timeline the period position is used as is.
                            // Otherwise the period's offset in its window is added: 2,000,000 us
                            // into a period at 5,000,000 us gives 7,000,000 us.
                            if (timeline.isEmpty() || eVar.b.periodId.isAd()) {
                                j = eVar.b.periodPositionUs;
                            } else {
                                PlaybackState playbackState = eVar.b;
                                MediaSourceModel.PeriodId periodId = playbackState.periodId;
                                long j3 = playbackState.periodPositionUs;
                                Object obj = periodId.periodUid;
                                MediaTimeline.Period period = cVar.o;
                                // getPeriodByUid fills the reused Period in o, and the offset is
                                // read from it afterwards.
                                timeline.getPeriodByUid(obj, period);
                                j = j3 + period.positionInWindowUs;
                            }
                        }
                    } else {
                        // Without L, neither an index nor a position is passed on.
                        i = -1;
                        z = false;
                    }
                    // L is cleared before C0, so the next batch starts without a latched flag.
                    cVar.L = false;
                    cVar.C0(eVar.b, 1, z, cVar.K, j, i, false);
                    return;
                }
                return;
            }
            case 2: {
                JobService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) payload;
                int i = JobInfoSchedulerService.a;
                // false tells JobScheduler the job is done and needs no reschedule.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }
            default: {
                UpgradeActivity upgradeActivity = (UpgradeActivity) target;
                ArrayList arrayList = (ArrayList) payload;
                int i = UpgradeActivity.RESULT_NONE;
                LinkedHashMap linkedHashMap = upgradeActivity.getViewModel().plans;
                float yearlyPrice = 0.0f;
                float yearlyMonthlyPrice = 0.0f;
                // Each product is matched to its plan by product id. Unknown ids are ignored, and
                // ids with no plan in the map are skipped.
                for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
                    e eVar = (e) it.next();
                    String str2 = eVar.c;
                    ArrayList arrayList2 = eVar.h;
                    long j4 = 0;
                    switch (str2) {
                        case "product_monthly":
                            PlanInfo planInfo = (PlanInfo) linkedHashMap.get("product_monthly");
                            if (planInfo != null) {
                                planInfo.productDetails = eVar;
                                if (arrayList2 != null) {
                                    Iterator it2 = arrayList2.iterator();
                                    while (it2.hasNext()) {
                                        e.d dVar = (e.d) it2.next();
                                        String str3 = dVar.a;
                                        ArrayList arrayList3 = dVar.c.a;
                                        String str4 = dVar.b;
                                        // An offer with a null id is the base plan and supplies
                                        // token and price from its first phase. Any other offer
                                        // sets offerToken and the trial period, and with several
                                        // offers the last one wins.
                                        if (str3 == null) {
                                            planInfo.baseOfferToken = str4;
                                            planInfo.priceMicros = ((e.b) ListUtils.first(arrayList3)).b;
                                            planInfo.priceString = ((e.b) ListUtils.first(arrayList3)).a;
                                            // Monthly base price in micros, kept as a float for
                                            // the discount below.
                                            yearlyMonthlyPrice = ((e.b) ListUtils.first(arrayList3)).b;
                                        } else {
                                            planInfo.offerToken = str4;
                                            planInfo.freeTrialPeriod = ((e.b) ListUtils.first(arrayList3)).c;
                                        }
                                    }
                                }
                            }
                            break;
                        // This product has no plan of its own. It only supplies the struck-out
                        // price shown on the one-time plan.
                        case "strikethrough_price":
                            PlanInfo planInfo2 = (PlanInfo) linkedHashMap.get("product_one_time");
                            if (planInfo2 != null) {
                                e.a a = eVar.a();
                                planInfo2.strikethroughPrice = a != null ? a.a : null;
                            }
                            break;
                        case "product_yearly":
                            PlanInfo planInfo3 = (PlanInfo) linkedHashMap.get("product_yearly");
                            if (planInfo3 != null) {
                                planInfo3.productDetails = eVar;
                                if (arrayList2 != null) {
                                    Iterator it3 = arrayList2.iterator();
                                    while (it3.hasNext()) {
                                        e.d dVar2 = (e.d) it3.next();
                                        String str5 = dVar2.a;
                                        ArrayList arrayList4 = dVar2.c.a;
                                        String str6 = dVar2.b;
                                        if (str5 == null) {
                                            planInfo3.baseOfferToken = str6;
                                            planInfo3.priceMicros = ((e.b) ListUtils.first(arrayList4)).b;
                                            planInfo3.priceString = ((e.b) ListUtils.first(arrayList4)).a;
                                            // Yearly price per month: 24,000,000 micros / 12 =
                                            // 2,000,000.
                                            yearlyPrice = ((e.b) ListUtils.first(arrayList4)).b / 12.0f;
                                        } else {
                                            planInfo3.offerToken = str6;
                                            planInfo3.freeTrialPeriod = ((e.b) ListUtils.first(arrayList4)).c;
                                        }
                                    }
                                }
                            }
                            break;
                        case "product_one_time":
                            PlanInfo planInfo4 = (PlanInfo) linkedHashMap.get("product_one_time");
                            if (planInfo4 != null) {
                                planInfo4.productDetails = eVar;
                                e.a a2 = eVar.a();
                                planInfo4.priceString = a2 != null ? a2.a : null;
                                e.a a3 = eVar.a();
                                if (a3 != null) {
                                    // Without a one-time offer, priceMicros stays 0 and
                                    // priceString is null.
                                    j4 = a3.b;
                                }
                                planInfo4.priceMicros = j4;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The discount needs both base prices. If either stayed 0, it is not computed.
                if (yearlyPrice != 0.0f && yearlyMonthlyPrice != 0.0f) {
                    PlanInfo planInfo5 = (PlanInfo) linkedHashMap.get("product_yearly");
                    if (planInfo5 != null) {
                        // Savings rounded to the nearest 10 percent. Monthly 3,000,000 against
                        // yearly 2,000,000 per month gives 33.3, which becomes 3.33, rounds to 3,
                        // and times 10 gives 30.
                        planInfo5.discountPercent = MathUtils2.roundToInt(((double) ((yearlyMonthlyPrice - yearlyPrice) * 100.0f)) / yearlyMonthlyPrice / 10.0d) * 10;
                    }
                }
                LinkedHashMap linkedHashMap2 = upgradeActivity.getViewModel().plans;
                PlanInfo planInfo6 = (PlanInfo) linkedHashMap2.get("product_yearly");
                if (planInfo6 != null) {
                    UpgradeBinding upgradeBinding = upgradeActivity.binding;
                    if (upgradeBinding == null) {
                        // throwUninitialized does not return, and the throw null marks the branch
                        // as ending.
                        PropertyChecks.throwUninitialized("binding");
                        throw null;
                    }
                    upgradeBinding.yearlyPriceText.setText(planInfo6.priceString + "/yr");
                    // The save label is set only for a positive discount. Otherwise its text is
                    // left untouched.
                    if (planInfo6.discountPercent > 0) {
                        UpgradeBinding upgradeBinding2 = upgradeActivity.binding;
                        if (upgradeBinding2 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding2.yearlySaveText.setText(upgradeActivity.getString(R.string.save_percent, Integer.valueOf(planInfo6.discountPercent)));
                    }
                    String str7 = planInfo6.freeTrialPeriod;
                    // With a trial, the trial line shows "trial then price". The plain price is
                    // then struck through, dimmed to half alpha, and the badge is shown.
                    if (!(str7 == null || str7.length() == 0)) {
                        UpgradeBinding upgradeBinding3 = upgradeActivity.binding;
                        if (upgradeBinding3 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding3.yearlyTrialText.setVisibility(0);
                        UpgradeBinding upgradeBinding4 = upgradeActivity.binding;
                        if (upgradeBinding4 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding4.yearlyTrialText.setText(upgradeActivity.getString(R.string.free_trial_then_format, UpgradeActivity.formatBillingPeriod(planInfo6.freeTrialPeriod), planInfo6.priceString + "/yr"));
                        UpgradeBinding upgradeBinding5 = upgradeActivity.binding;
                        if (upgradeBinding5 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        // 16 is Paint.STRIKE_THRU_FLAG. It is ORed in so the other paint flags are
                        // kept.
                        upgradeBinding5.yearlyPriceText.setPaintFlags(upgradeBinding5.yearlyPriceText.getPaintFlags() | 16);
                        UpgradeBinding upgradeBinding6 = upgradeActivity.binding;
                        if (upgradeBinding6 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding6.yearlyPriceText.setAlpha(0.5f);
                        UpgradeBinding upgradeBinding7 = upgradeActivity.binding;
                        if (upgradeBinding7 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding7.yearlyTrialBadge.setVisibility(0);
                    }
                }
                PlanInfo planInfo7 = (PlanInfo) linkedHashMap2.get("product_monthly");
                if (planInfo7 != null) {
                    UpgradeBinding upgradeBinding8 = upgradeActivity.binding;
                    if (upgradeBinding8 == null) {
                        PropertyChecks.throwUninitialized("binding");
                        throw null;
                    }
                    upgradeBinding8.monthlyPriceText.setText(planInfo7.priceString + "/mo");
                    String str8 = planInfo7.freeTrialPeriod;
                    if (!(str8 == null || str8.length() == 0)) {
                        UpgradeBinding upgradeBinding9 = upgradeActivity.binding;
                        if (upgradeBinding9 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding9.monthlyTrialText.setVisibility(0);
                        UpgradeBinding upgradeBinding10 = upgradeActivity.binding;
                        if (upgradeBinding10 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding10.monthlyTrialText.setText(upgradeActivity.getString(R.string.free_trial_then_format, UpgradeActivity.formatBillingPeriod(planInfo7.freeTrialPeriod), planInfo7.priceString + "/mo"));
                        UpgradeBinding upgradeBinding11 = upgradeActivity.binding;
                        if (upgradeBinding11 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding11.monthlyPriceText.setPaintFlags(upgradeBinding11.monthlyPriceText.getPaintFlags() | 16);
                        UpgradeBinding upgradeBinding12 = upgradeActivity.binding;
                        if (upgradeBinding12 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding12.monthlyPriceText.setAlpha(0.5f);
                        UpgradeBinding upgradeBinding13 = upgradeActivity.binding;
                        if (upgradeBinding13 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding13.monthlyTrialBadge.setVisibility(0);
                    }
                }
                PlanInfo planInfo8 = (PlanInfo) linkedHashMap2.get("product_one_time");
                if (planInfo8 != null) {
                    UpgradeBinding upgradeBinding14 = upgradeActivity.binding;
                    if (upgradeBinding14 == null) {
                        PropertyChecks.throwUninitialized("binding");
                        throw null;
                    }
                    // The one-time price has no "/mo" or "/yr" suffix.
                    upgradeBinding14.oneTimePriceText.setText(planInfo8.priceString);
                    String str9 = planInfo8.strikethroughPrice;
                    // Shown only when the separate strikethrough product had a one-time offer.
                    if (str9 != null) {
                        UpgradeBinding upgradeBinding15 = upgradeActivity.binding;
                        if (upgradeBinding15 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding15.oneTimeStrikethroughText.setVisibility(0);
                        UpgradeBinding upgradeBinding16 = upgradeActivity.binding;
                        if (upgradeBinding16 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding16.oneTimeStrikethroughText.setText(str9);
                        UpgradeBinding upgradeBinding17 = upgradeActivity.binding;
                        if (upgradeBinding17 == null) {
                            PropertyChecks.throwUninitialized("binding");
                            throw null;
                        }
                        upgradeBinding17.oneTimeStrikethroughText.setPaintFlags(upgradeBinding17.oneTimeStrikethroughText.getPaintFlags() | 16);
                    }
                }
                UpgradeBinding upgradeBinding18 = upgradeActivity.binding;
                if (upgradeBinding18 == null) {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
                com.facebook.shimmer.c shimmerVar = upgradeBinding18.shimmerLayout.b;
                ValueAnimator valueAnimator = shimmerVar.e;
                // The shimmer animator is cancelled only if it was started. Then the placeholder
                // is hidden and the plans are shown.
                if (valueAnimator != null && valueAnimator.isStarted()) {
                    shimmerVar.e.cancel();
                }
                UpgradeBinding upgradeBinding19 = upgradeActivity.binding;
                if (upgradeBinding19 == null) {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
                upgradeBinding19.shimmerLayout.setVisibility(8);
                UpgradeBinding upgradeBinding20 = upgradeActivity.binding;
                if (upgradeBinding20 == null) {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
                upgradeBinding20.plansContainer.setVisibility(0);
                UpgradeBinding upgradeBinding21 = upgradeActivity.binding;
                if (upgradeBinding21 == null) {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
                // Purchase is enabled only after all prices are filled in, so updatePurchaseButton
                // sees the loaded plans.
                upgradeBinding21.purchaseButton.setEnabled(true);
                upgradeActivity.updatePurchaseButton();
                return;
            }
        }
    }
}
