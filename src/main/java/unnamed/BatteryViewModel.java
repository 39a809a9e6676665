/*
 * Holds battery-screen state as LiveData and builds the list of charging cards for the UI. Each
 * state is reachable under two or three field names that all point to the same LiveData object, so
 * a write through any name reaches every observer. refreshBatteryState reads the benchmark of the
 * current profile, picks the AC charger's stats or else the wireless charger's, scales watt values
 * when the cell count is flagged, and appends charge-time, capacity, percentile,
 * charger-comparison and profile cards in that order, each only when its data exists. The list is
 * published only when it differs from the current value. A static check compares the time since a
 * stored timestamp with a purchase-type grace period and logs the outcome.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.prilanix.batterymeter.database.AppDatabase;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class BatteryViewModel extends AndroidViewModel {

    public final Application application;

    public final MutableLiveData<Intent> intentState;
    /**
     * The raw-typed field is the same object as intentState, assigned in the constructor; the same
     * pairing holds for purchase, batteryCurrent, premium, batteryInfo, profiles and loading.
     */
    public final MutableLiveData intent;
    public final MutableLiveData<PurchaseInfo> purchaseState;
    public final MutableLiveData purchase;
    public final MutableLiveData<BatteryCurrentResult> batteryCurrentState;
    public final MutableLiveData batteryCurrent;
    public final MutableLiveData<Boolean> premiumState;
    public final MutableLiveData premium;
    public final MutableLiveData<List<Float>> batteryInfoState;
    public final MutableLiveData batteryInfo;
    public final MutableLiveData<List<ItemData>> profilesState;
    public final MutableLiveData profiles;
    public final MutableLiveData<Boolean> loadingState;
    public final MutableLiveData loading;

    /**
     * These six fields are inputs read only by refreshBatteryState, so changing them alters the
     * published cards only after that method runs again.
     */
    public boolean includeWireless;
    public boolean showAverage;
    public int batteryLevel;
    public long timestamp;
    public Float lastPowerRatio;
    public Integer chargeLimit;

    public final MutableLiveData<Float> updateCounter;
    public final Flow<List<DischargeRecord>> profileFlow;

    // The names the Details and Design tabs observe, joined onto the states above.
    /** The latest ACTION_BATTERY_CHANGED intent. */
    public final MutableLiveData<Intent> batteryState;
    /** The latest current reading with its power estimate. */
    public final MutableLiveData<BatteryCurrentResult> powerState;
    /**
     * The same LiveData object as purchaseState, assigned in the constructor.
     */
    public final MutableLiveData<PurchaseInfo> errorState;
    /** Power samples of the running session, in watts. */
    public final MutableLiveData<List<Float>> sessionState;
    /** True while the first load runs. */
    public final MutableLiveData<Boolean> refreshState;
    /** The capacity, charge-time, speed, charger and profile cards built from the benchmark. */
    public final MutableLiveData<List<ItemData>> capacityState;
    /** Whether the monitoring service runs. */
    public final MutableLiveData<Boolean> monitoringState = new MutableLiveData<>(Boolean.FALSE);
    /**
     * The same object as monitoringState, so both names always show the same value.
     */
    public final MutableLiveData<Boolean> healthState = monitoringState;
    /** Whether the battery is charging. */
    public final MutableLiveData<Boolean> chargeState = new MutableLiveData<>(Boolean.FALSE);

    public BatteryViewModel(Application application) {
        super(application);
        this.application = application;

        // Starts with an empty Intent rather than null, so the first observer receives a non-null
        // value.
        this.intentState = new MutableLiveData<>(new Intent());
        this.intent = intentState;
        this.purchaseState = new MutableLiveData<>();
        this.purchase = purchaseState;
        this.batteryCurrentState = new MutableLiveData<>();
        this.batteryCurrent = batteryCurrentState;
        this.premiumState = new MutableLiveData<>(Boolean.FALSE);
        this.premium = premiumState;
        this.updateCounter = new MutableLiveData<>();
        // One shared empty list is the starting value for both the session samples and the card
        // list.
        List empty = CollectionsKt.emptyList();
        this.batteryInfoState = new MutableLiveData<>(empty);
        this.batteryInfo = batteryInfoState;
        this.profilesState = new MutableLiveData<>(empty);
        this.profiles = profilesState;
        // Loading starts true, so observers see the loading state before any data arrives.
        this.loadingState = new MutableLiveData<>(Boolean.TRUE);
        this.loading = loadingState;

        this.batteryState = intentState;
        this.powerState = batteryCurrentState;
        this.errorState = purchaseState;
        this.sessionState = batteryInfoState;
        this.refreshState = loadingState;
        this.capacityState = profilesState;

        // The DAO is created during construction.
        ChargeHistoryDao dao = AppDatabase.provider.getDatabase(application).sessionDao();
        // The records flow is obtained once and kept for the model's lifetime.
        this.profileFlow = dao.getRecords();
    }

    /**
     * Returns true once more than the grace period has passed since the stored timestamp, and logs
     * one of two events with the whole days elapsed. Example: type "inapp" with the stored time 20
     * days ago gives 20 days, which exceeds 14, so the method returns true and logs
     * "grace_period_over" with days_since_sync "20". If the preference is absent it reads as 0, so
     * the deadline falls long past and the result is true.
     */
    public static boolean isGracePeriodOver(String purchaseType) {
        long gracePeriodMs;
        if (purchaseType.equals("inapp")) {
            // 1209600000 ms is 14 days; any other type, not only "subs", gets 604800000 ms, which
            // is 7 days.
            gracePeriodMs = 1209600000L;
        } else {
            purchaseType.equals("subs");
            gracePeriodMs = 604800000L;
        }

        long now = System.currentTimeMillis();
        SharedPreferences prefs = BatteryPrefs.prefs;

        boolean isOver = now > prefs.getLong("lkjsf78dghlsfd76jhsj6dlgkh", 0L) + gracePeriodMs;

        prefs = BatteryPrefs.prefs;

        // Integer division floors, so 3.9 days elapsed is reported as 3.
        long daysElapsed = (now - prefs.getLong("lkjsf78dghlsfd76jhsj6dlgkh", 0L)) / 86400000L;

        if (isOver) {
            kotlin.Pair<String, String> typeParam = new kotlin.Pair<>("purchase_type", purchaseType);
            LogUtils.logEvent("grace_period_over", typeParam,
                    new kotlin.Pair<>("days_since_sync", String.valueOf(daysElapsed)), 248);
        } else {
            kotlin.Pair<String, String> typeParam = new kotlin.Pair<>("purchase_type", purchaseType);
            LogUtils.logEvent("inside_grace_period", typeParam,
                    new kotlin.Pair<>("days_since_sync", String.valueOf(daysElapsed)), 248);
        }

        return isOver;
    }

    public final void setPremium(boolean premium) {
        MutableLiveData<Boolean> premiumState = this.premiumState;
        Object value = premiumState.getValue();

        // An unset value reads as null, so the first call always sets. Later calls set only when
        // the value changes.
        if (!Intrinsics.areEqual(value, premium)) {
            premiumState.setValue(premium);
        }
    }

    /**
     * Runs only when a current profile exists and the repository holds a benchmark; otherwise it
     * returns with the card list unchanged. It calls setValue, so it must run on the main thread.
     */
    public final void refreshBatteryState() {
        MutableLiveData<List<ItemData>> profilesState = this.profilesState;
        Object result;
        ChargingBenchmarkParser.ChargingBenchmark bench = null;

        if (BatteryHistoryRepository.currentProfile() != null) {
            bench = BatteryHistoryRepository.benchmark;
        }

        if (bench != null) {
            // The last power ratio reaches the cards only while the average view is on; otherwise
            // null is passed.
            Float powerRatio = this.showAverage ? this.lastPowerRatio : null;
            Integer limit = this.chargeLimit;

            ActiveSession activeSession = BatteryStateTracker.CHARGE_COUNTER.getSnapshot();

            String activeLabel;
            // The snapshot's label is used as the active label only in the CHARGING phase and as
            // the usage label only in the DISCHARGING phase, so at most one of the two is
            // non-null.
            if (activeSession != null) {
                activeLabel = activeSession.label;
                if (activeSession.phase != BatteryState.CHARGING) {
                    activeLabel = null;
                }
            } else {
                activeLabel = null;
            }

            String usageLabel;
            if (activeSession != null) {
                usageLabel = activeSession.label;
                if (activeSession.phase != BatteryState.DISCHARGING) {
                    usageLabel = null;
                }
            } else {
                usageLabel = null;
            }

            int level = this.batteryLevel;
            long ts = this.timestamp;
            boolean isAvg = this.showAverage;

            boolean isSuspicious = BatteryPrefs.isCellCountSuspicious();

            // isWireless is true exactly when includeWireless is false.
            boolean isWireless = !this.includeWireless;

            ChargingBenchmarkParser.ChargerBenchmark wireless = bench.wirelessCharger;
            ChargingBenchmarkParser.ChargerBenchmark ac = bench.acCharger;
            ChargingBenchmarkParser.ChargerBenchmark target;

            // AC stats take precedence over wireless. With neither present, an empty list is
            // published (if the list is not already equal to it) and no card is built.
            if (ac != null) {
                target = ac;
            } else if (wireless != null) {
                target = wireless;
            } else {
                result = CollectionsKt.emptyList();
                Object current = profilesState.getValue();
                if (!result.equals(current)) {
                    profilesState.setValue((List<ItemData>) result);
                }
                return;
            }

            Integer maxChargeTime = target.chargeTime0To100Min;
            Map<String, Float> chargeStats = target.avgWattsPerBucket;
            int totalSessions = target.reportCount;

            ArrayList<ItemData> items = new ArrayList<>();

            // A flagged cell count doubles every watt value used below, for example a bucket
            // average of 9.5 becomes 19.0.
            float cellMultiplier = isSuspicious ? (float) 2.0 : (float) 1.0;

            Collection chargeStatsValues = chargeStats.values();
            // Collections.max throws on an empty collection, so an empty bucket map yields a null
            // wattage instead. Example: values 5.0 and 12.5 give 12.5.
            Collection maxInput = chargeStatsValues.isEmpty() ? null : chargeStatsValues;
            Float wattage = maxInput != null ? java.util.Collections.max((Collection<Float>) maxInput) : null;

            Integer timeAt80 = target.chargeTime0To80Min;
            // The charge-time card needs both the 0–80 and the 0–100 minute figures.
            if (timeAt80 != null && maxChargeTime != null) {
                Float estimatedWattage = wattage != null ? Float.valueOf(wattage.floatValue() * cellMultiplier) : null;
                int batteryLvl = target.reportCount;
                ArrayList timeline = target.cumulativeSeconds;
                ItemData estimate = new ChargeTimeItem(
                        timeAt80, maxChargeTime, estimatedWattage, batteryLvl,
                        level, timeline, isAvg, limit,
                        activeLabel, usageLabel, isWireless, 6144);
                items.add(estimate);
            }

            CapacityEstimator2.CapacityResult capacityInfo = CapacityEstimator2.estimate(
                    bench, ts, level);

            // A capacity card is added when an estimate exists or the benchmark carries per-level
            // or reference capacity data; in the second case without an estimate, a placeholder
            // card uses the current level as the measured level.
            if (capacityInfo != null || bench.maxQPerLevel != null || bench.referenceCapacityMah != null) {
                if (capacityInfo != null) {
                    CapacityItem item = new CapacityItem(
                            capacityInfo.healthPercent,
                            capacityInfo.capacityMah > 0 ? capacityInfo.capacityMah : null,
                            capacityInfo.designMah > 0 ? capacityInfo.designMah : null,
                            capacityInfo.measuredAtLevel,
                            Integer.valueOf(totalSessions),
                            capacityInfo.approximate,
                            capacityInfo.lastMeasuredDaysAgo,
                            capacityInfo.fromCurrent,
                            capacityInfo.fromPhone,
                            capacityInfo.fromCycles,
                            capacityInfo.cycles,
                            2048);
                    items.add(item);
                } else {
                    CapacityItem item2 = new CapacityItem(
                            null, null, null,
                            Integer.valueOf(level),
                            Integer.valueOf(totalSessions),
                            false, null, false, false, false, 0,
                            4064);
                    items.add(item2);
                }
            }

            String bucketLabel;
            bucketLabel = BatteryHistoryRepository.bucketKey(level);
            // The bucket key for the current level also labels the percentile card with a trailing
            // "%".
            String percentRange = bucketLabel != null
                    ? bucketLabel + "%"
                    : null;

            // Both the average and the p95 value for the bucket are scaled by the same multiplier,
            // so the comparison between them is unaffected by the cell-count flag.
            Float avgChargeTime = bucketLabel != null
                    ? chargeStats.get(bucketLabel)
                    : null;
            if (avgChargeTime != null) {
                avgChargeTime = cellMultiplier * avgChargeTime;
            }

            Float p95ChargeTime = bucketLabel != null
                    ? target.p95WattsPerBucket.get(bucketLabel)
                    : null;
            if (p95ChargeTime != null) {
                p95ChargeTime = cellMultiplier * p95ChargeTime;
            }

            // The percentile card is built only when the bucket has both an average and a p95
            // value.
            if (avgChargeTime != null && p95ChargeTime != null) {
                Float powerInput = powerRatio;
                Integer bucketIndex = BatteryHistoryRepository
                        .computeChargeMinutes(powerInput, avgChargeTime, p95ChargeTime);
                int countForBucket = target.reportCount;
                PercentileCardData item = new PercentileCardData(
                        bucketIndex,
                        countForBucket,
                        powerInput,
                        Integer.valueOf(countForBucket),
                        percentRange,
                        avgChargeTime,
                        p95ChargeTime,
                        384);
                items.add(item);
            }

            // One series per available charger, AC first and then Wireless, each scaled by the
            // multiplier.
            ArrayList<ChargerSeries> sessions = new ArrayList<>();
            if (ac != null) {
                ChargerSeries session = BatteryHistoryRepository
                        .buildChargerSession("AC", ac.p95WattsPerBucket, ac.avgWattsPerBucket, cellMultiplier);
                sessions.add(session);
            }

            if (wireless != null) {
                ChargerSeries session = BatteryHistoryRepository
                        .buildChargerSession("Wireless", wireless.p95WattsPerBucket, wireless.avgWattsPerBucket, cellMultiplier);
                sessions.add(session);
            }

            // A series is kept only if at least one point has a value; a series with an empty or
            // all-null point list is dropped.
            ArrayList<ChargerSeries> filteredSessions = new ArrayList<>();
            for (ChargerSeries session : sessions) {
                ArrayList pts = session.points;
                boolean hasNonNull = false;
                if (!pts.isEmpty()) {
                    for (Object element : pts) {
                        ChargerSeries.Point pt = (ChargerSeries.Point) element;
                        if (pt.value != null) {
                            hasNonNull = true;
                            break;
                        }
                    }
                }
                if (hasNonNull) {
                    filteredSessions.add(session);
                }
            }

            // The comparison card appears only when at least one series survives the filter.
            if (!filteredSessions.isEmpty()) {
                ItemData comparison = new ChargerComparisonItem(filteredSessions, Integer.valueOf(totalSessions));
                items.add(comparison);
            }

            // The profile card needs at least one time sample and one temperature sample.
            ArrayList cumulative = target.cumulativeSeconds;
            if (!cumulative.isEmpty()) {
                boolean anyTime = false;
                for (Object element : cumulative) {
                    if (element != null) {
                        anyTime = true;
                        break;
                    }
                }
                if (anyTime) {
                    ArrayList tempList = target.avgTemp;
                    if (!tempList.isEmpty()) {
                        boolean anyTemp = false;
                        for (Object element : tempList) {
                            if (element != null) {
                                anyTemp = true;
                                break;
                            }
                        }
                        if (anyTemp) {
                            ChargingBenchmarkParser.ChargerBenchmark source = target;
                            ChargingProfileCardData profile = new ChargingProfileCardData(
                                    source.cumulativeSeconds,
                                    source.avgTemp);
                            items.add(profile);
                        }
                    }
                }
            }
            result = items;

            // List.equals compares element by element, so an identical rebuild does not notify
            // observers again.
            Object current = profilesState.getValue();
            if (!result.equals(current)) {
                profilesState.setValue((List<ItemData>) result);
            }
        }
    }
}
