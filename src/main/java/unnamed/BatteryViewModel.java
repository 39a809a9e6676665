package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prilanix.batterymeter.utils.battery.BatteryHistoryRepository;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Holds the battery screen's live values and builds the profile card list from the loaded charging
 * benchmark.
 */
public final class BatteryViewModel extends AppViewModel {

    public final Application application;

    public final MutableLiveValue<Intent> intentState;
    public final MutableLiveValue intent;
    public final MutableLiveValue<PurchaseInfo> purchaseState;
    public final MutableLiveValue purchase;
    public final MutableLiveValue<BatteryCurrentInfo> batteryCurrentState;
    public final MutableLiveValue batteryCurrent;
    public final MutableLiveValue<Boolean> premiumState;
    public final MutableLiveValue premium;
    public final MutableLiveValue<List<Float>> batteryInfoState;
    public final MutableLiveValue batteryInfo;
    public final MutableLiveValue<List<ItemData>> profilesState;
    public final MutableLiveValue profiles;
    public final MutableLiveValue<Boolean> loadingState;
    public final MutableLiveValue loading;

    public boolean includeWireless;
    public boolean showAverage;
    public int batteryLevel;
    public long timestamp;
    public Float lastPowerRatio;
    public Integer chargeLimit;

    public final EventLiveValue<Float> updateCounter;
    public final DataStream<List<ChargeRecord>> profileFlow;

    public BatteryViewModel(Application application) {
        super(application);
        this.application = application;

        // Each xState field and its plain-named twin point to the same object. Lists start empty,
        // premium starts false and loading starts true.
        this.intentState = new MutableLiveValue<>(new Intent());
        this.intent = intentState;
        this.purchaseState = new MutableLiveValue<>();
        this.purchase = purchaseState;
        this.batteryCurrentState = new MutableLiveValue<>();
        this.batteryCurrent = batteryCurrentState;
        this.premiumState = new MutableLiveValue<>(Boolean.FALSE);
        this.premium = premiumState;
        this.updateCounter = new EventLiveValue<>();
        EmptyList empty = CollectionsKt.emptyList();
        this.batteryInfoState = new MutableLiveValue<>(empty);
        this.batteryInfo = batteryInfoState;
        this.profilesState = new MutableLiveValue<>(empty);
        this.profiles = profilesState;
        this.loadingState = new MutableLiveValue<>(Boolean.TRUE);
        this.loading = loadingState;

        ChargeHistoryDaoProvider profileBlock = new ChargeHistoryDaoProvider(0, this);

        // The lazy value is read at once, so the DAO is created during construction.
        ChargeHistoryDao dao = (ChargeHistoryDao) new LazyValue<>(profileBlock).getValue();
        this.profileFlow = (DataStream<List<ChargeRecord>>) (DataStream) dao.getRecords();
    }

    /**
     * An "inapp" purchase gets 14 days (1209600000 ms); any other type gets 7 days. If no
     * timestamp is stored, it reads as 0, so the period counts as over.
     */
    public static boolean isGracePeriodOver(String purchaseType) {
        long gracePeriodMs;
        if (purchaseType.equals("inapp")) {
            gracePeriodMs = 1209600000L;
        } else {
            purchaseType.equals("subs");
            gracePeriodMs = 604800000L;
        }

        long now = System.currentTimeMillis();
        SharedPreferences prefs = BatteryPrefs.prefs;

        // The comparison is strict, so the exact boundary instant still counts as inside the
        // period.
        boolean isOver = now > prefs.getLong("lkjsf78dghlsfd76jhsj6dlgkh", 0L) + gracePeriodMs;

        prefs = BatteryPrefs.prefs;

        // Integer division by one day truncates: 13.9 days is logged as 13.
        long daysElapsed = (now - prefs.getLong("lkjsf78dghlsfd76jhsj6dlgkh", 0L)) / 86400000L;

        if (isOver) {
            KeyValuePair typeParam = new KeyValuePair<>("purchase_type", purchaseType);
            EventLogger.logEvent("grace_period_over", typeParam,
                    new KeyValuePair<>("days_since_sync", String.valueOf(daysElapsed)), 248);
        } else {
            KeyValuePair typeParam = new KeyValuePair<>("purchase_type", purchaseType);
            EventLogger.logEvent("inside_grace_period", typeParam,
                    new KeyValuePair<>("days_since_sync", String.valueOf(daysElapsed)), 248);
        }

        return isOver;
    }

    public final void setPremium(boolean premium) {
        LiveValue premiumState = this.premiumState;
        Object value = premiumState.value;

        // NOT_SET compares as null, so the first call always sets. Later calls set only when the
        // value changes.
        if (!Intrinsics.areEqual(value == LiveValue.NOT_SET ? null : value, premium)) {
            premiumState.setValue(premium);
        }
    }

    /**
     * Does nothing when no benchmark is loaded; the current list is left as it is.
     */
    public final void refreshBatteryState() {
        LiveValue profilesState = this.profilesState;
        Object result;
        BatteryHistoryRepository repository = BatteryHistoryRepository.INSTANCE;
        ChargingBenchmarkParser.ChargingBenchmark bench = null;

        if (BatteryHistoryRepository.isLoaded()) {
            bench = BatteryHistoryRepository.loadedBenchmark;
        }

        if (bench != null) {
            // The measured power ratio is used only in average mode.
            Float powerRatio = this.showAverage ? this.lastPowerRatio : null;
            Integer limit = this.chargeLimit;

            ActiveSession activeSession = BatteryStateTracker.instance.getActiveSession();

            // A label is kept only when the session's phase matches, either charging or
            // discharging; otherwise it is null.
            String activeLabel;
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

            boolean isWireless = !this.includeWireless;

            ChargingBenchmarkParser.ChargerBenchmark wireless = bench.wireless;
            ChargingBenchmarkParser.ChargerBenchmark ac = bench.ac;
            ChargingBenchmarkParser.ChargerBenchmark target;

            // AC data takes priority over wireless. With neither, an empty list is published.
            if (ac != null) {
                target = ac;
            } else if (wireless != null) {
                target = wireless;
            } else {
                result = CollectionsKt.emptyList();
                Object current = profilesState.value;
                if (!result.equals(current == LiveValue.NOT_SET ? null : current)) {
                    profilesState.setValue(result);
                }
                return;
            }

            Integer maxChargeTime = target.timeToFull;
            Map<String, Float> chargeStats = target.avgByBucket;
            int totalSessions = target.sessionCount;

            ArrayList<ItemData> items = new ArrayList<>();

            // A suspicious cell count doubles the wattage, the bucket averages, the p95 values and
            // the charger series.
            float cellMultiplier = isSuspicious ? (float) 2.0 : (float) 1.0;

            Collection chargeStatsValues = chargeStats.values();
            // An empty bucket map gives null wattage instead of taking the max of an empty
            // collection.
            Collection maxInput = chargeStatsValues.isEmpty() ? null : chargeStatsValues;
            Float wattage = maxInput != null ? Float.valueOf((float) CollectionsKt.maxOrThrow(maxInput)) : null;

            Integer timeAt80 = target.timeTo80;
            // The time estimate needs both the time to 80% and the time to full.
            if (timeAt80 != null && maxChargeTime != null) {
                Float estimatedWattage = wattage != null ? Float.valueOf(wattage.floatValue() * cellMultiplier) : null;
                int batteryLvl = target.sessionCount;
                ArrayList timeline = target.cumulativeTimes;
                ItemData estimate = new ChargeTimeItem(
                        timeAt80, maxChargeTime, estimatedWattage, batteryLvl,
                        level, timeline, isAvg, limit,
                        activeLabel, usageLabel, isWireless, 6144);
                items.add(estimate);
            }

            CapacityEstimator2.Estimate capacityInfo = CapacityEstimator2.estimate(
                    bench, ts, level);

            // A capacity card appears if there is an estimate or either stored record. Without an
            // estimate, its capacity fields are empty.
            if (capacityInfo != null || bench.healthRecord != null || bench.capacityRecord != null) {
                if (capacityInfo != null) {
                    CapacityItem item = new CapacityItem(
                            capacityInfo.healthPercent,
                            capacityInfo.currentCapacity > 0 ? capacityInfo.currentCapacity : null,
                            capacityInfo.designCapacity > 0 ? capacityInfo.designCapacity : null,
                            capacityInfo.cycleCount,
                            Integer.valueOf(totalSessions),
                            capacityInfo.estimated,
                            capacityInfo.confidence,
                            capacityInfo.charging,
                            capacityInfo.calibrated,
                            capacityInfo.reliable,
                            capacityInfo.sampleCount,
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
            bucketLabel = BatteryHistoryRepository.bucketLabelFor(level);
            String percentRange = bucketLabel != null
                    ? bucketLabel + "%"
                    : null;

            // A level with no bucket label has no speed item.
            Float avgChargeTime = bucketLabel != null
                    ? chargeStats.get(bucketLabel)
                    : null;
            if (avgChargeTime != null) {
                avgChargeTime = cellMultiplier * avgChargeTime;
            }

            Float p95ChargeTime = bucketLabel != null
                    ? target.p95ByBucket.get(bucketLabel)
                    : null;
            if (p95ChargeTime != null) {
                p95ChargeTime = cellMultiplier * p95ChargeTime;
            }

            // The speed item needs both an average and a p95 for the current bucket.
            if (avgChargeTime != null && p95ChargeTime != null) {
                Float powerInput = powerRatio;
                Integer bucketIndex = BatteryHistoryRepository
                        .bucketOf(powerInput, avgChargeTime, p95ChargeTime);
                int countForBucket = target.sessionCount;
                ChargeSpeedItem item = new ChargeSpeedItem(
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

            ArrayList<ChargerSeries> sessions = new ArrayList<>();
            if (ac != null) {
                ChargerSeries session = BatteryHistoryRepository
                        .buildSession("AC", ac.p95ByBucket, ac.avgByBucket, cellMultiplier);
                sessions.add(session);
            }

            if (wireless != null) {
                ChargerSeries session = BatteryHistoryRepository
                        .buildSession("Wireless", wireless.p95ByBucket, wireless.avgByBucket, cellMultiplier);
                sessions.add(session);
            }

            // A series is kept only if at least one point has a value. Empty series are dropped.
            ArrayList<ChargerSeries> filteredSessions = new ArrayList<>();
            for (ChargerSeries session : sessions) {
                ArrayList pts = session.points;
                boolean hasNonNull = false;
                if (!pts.isEmpty()) {
                    for (Object element : pts) {
                        ChargerPoint pt = (ChargerPoint) element;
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

            if (!filteredSessions.isEmpty()) {
                ItemData comparison = new ChargerComparisonItem(filteredSessions, Integer.valueOf(totalSessions));
                items.add(comparison);
            }

            // The profile card needs at least one time sample and one temperature sample.
            ArrayList cumulative = target.cumulativeTimes;
            if (!cumulative.isEmpty()) {
                boolean anyTime = false;
                for (Object element : cumulative) {
                    if (element != null) {
                        anyTime = true;
                        break;
                    }
                }
                if (anyTime) {
                    ArrayList tempList = target.avgTemps;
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
                                    source.cumulativeTimes,
                                    source.avgTemps);
                            items.add(profile);
                        }
                    }
                }
            }
            result = items;

            Object current = profilesState.value;
            // The new list is published only when it differs by equals, so an identical rebuild
            // does not replace it.
            if (!result.equals(current == LiveValue.NOT_SET ? null : current)) {
                profilesState.setValue(result);
            }
        }
    }
}
