/*
 * Builds a charging-insights screen whose cards come from the locally stored charging benchmark
 * for AC and wireless chargers, filtered by a focus (charge time, power or profile) read from the
 * launching intent. onCreate reads the intent's battery snapshot, assembles a list of card items,
 * prepends a live power badge when one can be built, and submits everything to the recycler
 * adapter before starting a ticker with the same pieces. Between onStart and onStop the activity
 * is bound to BatteryService as a listener. The battery broadcast and current it receives are kept
 * in fields, which buildPowerBadge reads before falling back to the intent's level and watts.
 */
package com.prilanix.batterymeter.ui.activities.charging;

import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBindings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import unnamed.BatteryHistoryRepository;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ActiveSession;
import unnamed.ActivityChargingInsightsBinding;
import unnamed.BaseActivity;
import unnamed.BatteryPrefs;
import unnamed.BatteryServiceBinder;
import unnamed.BatteryServiceListener;
import unnamed.ChargeTimeItem;
import unnamed.ChargerSeries;
import unnamed.PremiumCardListener;
import unnamed.SampleStore;
import kotlin.Pair;
import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.BatteryState;
import unnamed.BatteryStateTracker;
import unnamed.BatteryUtils;
import unnamed.ChargerComparisonItem;
import unnamed.ChargingProfileCardData;
import unnamed.InsightCard;
import unnamed.LiveTickerCoroutine;
import unnamed.PercentileCardData;
import unnamed.PercentileChart;
import unnamed.PowerBadge;
import unnamed.RecyclerBinder;
import unnamed.SectionHeader;
import unnamed.SpacingItemDecoration;
import unnamed.ItemSpacingConfig;

public final class ChargingInsightsActivity extends BaseActivity implements BatteryServiceListener {

    public static final int NONE = 0;
    public ActivityChargingInsightsBinding binding;
    public BatteryService batteryService;
    /**
     * True only between a successful bindService in onStart and the matching onStop, so
     * unbindService is never attempted without a binding.
     */
    public boolean bound;
    /**
     * Latest battery broadcast from the service. It stays null until the first callback, so the
     * badge built in onCreate (which runs before onStart binds) always uses the fallback fields.
     */
    public @Nullable Intent batteryIntent;
    /**
     * Latest current reading from the service, or null before the first one. Its sign is discarded
     * when power is computed.
     */
    public @Nullable Integer currentMilliAmps;
    /**
     * Level passed by the launching intent, -1 when absent. buildPowerBadge treats any value of 0
     * or below as missing.
     */
    public int fallbackLevel = -1;
    /**
     * Watts from the launching intent. It stays -1 when the extra is absent or negative, which
     * buildPowerBadge skips.
     */
    public float fallbackWatts = -1f;

    /**
     * On connect this activity registers itself as a listener. On disconnect only the reference is
     * cleared, because the listener is removed in onStop.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(@NonNull ComponentName name, @NonNull IBinder service) {
            BatteryServiceBinder binder = (BatteryServiceBinder) service;
            batteryService = binder.serviceRef.get();
            // The reference held by the binder can yield null, so registration is skipped in that
            // case.
            if (batteryService != null) batteryService.addListener(ChargingInsightsActivity.this);
        }

        @Override
        public void onServiceDisconnected(@NonNull ComponentName name) {
            batteryService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated with no parent and without attaching; setContentView below supplies
        // the window parent.
        View root = getLayoutInflater().inflate(R.layout.activity_charging_insights, null, false);
        // missingId always holds the id of the next view looked up. Each lookup runs only if the
        // previous one succeeded, so a non-null introView proves all four views were found.
        int missingId = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
        MaterialToolbar toolbar = null;
        TextView emptyView = null;
        TextView introView = null;
        if (recyclerView != null) {
            missingId = R.id.toolbar;
            toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar != null) {
                missingId = R.id.tvEmpty;
                emptyView = (TextView) ViewBindings.findChildViewById(root, R.id.tvEmpty);
                if (emptyView != null) {
                    missingId = R.id.tvIntro;
                    introView = (TextView) ViewBindings.findChildViewById(root, R.id.tvIntro);
                }
            }
        }
        if (introView == null) {
            // The message names the resource of the first view that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        // The binding takes the root as a LinearLayout, so the layout's root must be one.
        LinearLayout layout = (LinearLayout) root;
        binding = new ActivityChargingInsightsBinding(layout, recyclerView, toolbar, emptyView, introView);
        setContentView(layout);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        BatteryHistoryRepository.Focus focus;
        // A missing or unknown name makes Enum.valueOf throw, and the catch then falls back to the
        // CHARGE_TIME focus.
        try {
            String focusName = getIntent().getStringExtra("focus");
            focus = BatteryHistoryRepository.Focus.valueOf(focusName != null ? focusName : "");
        } catch (Throwable e) {
            focus = BatteryHistoryRepository.Focus.CHARGE_TIME;
        }

        final Pair<Integer, Integer> focusTitles;
        // Each focus selects a title for the toolbar and an intro text. Any other constant throws
        // IllegalStateException.
        switch (focus) {
            case POWER:
                focusTitles = new Pair<>(R.string.insights_title_power, R.string.insights_intro_power);
                break;
            case CHARGE_TIME:
                focusTitles = new Pair<>(R.string.insights_title_charge_time, R.string.insights_intro_charge_time);
                break;
            case PROFILE:
                focusTitles = new Pair<>(R.string.insights_title_profile, R.string.insights_intro_profile);
                break;
            default:
                throw new IllegalStateException();
        }
        binding.toolbar.setTitle(getString(focusTitles.getFirst()));
        binding.introView.setText(focusTitles.getSecond());

        int level = getIntent().getIntExtra("level", -1);
        float w = getIntent().getFloatExtra("watts", -1f);
        // A negative watts extra, including the -1 default, becomes null. That null flows into
        // computeChargeMinutes and leaves fallbackWatts at -1.
        Float watts = w >= 0f ? w : null;
        fallbackWatts = watts != null ? watts : -1f;
        fallbackLevel = level;

        boolean isCharging = getIntent().getBooleanExtra("is_charging", false);
        Integer etaMin = Integer.valueOf(getIntent().getIntExtra("eta_minutes", -1));
        // Zero or negative minutes, including the -1 default, mean there is no ETA.
        if (etaMin <= 0) etaMin = null;
        // When the plugged-in extra is absent it takes the value of is_charging.
        boolean isPluggedIn = getIntent().getBooleanExtra("is_plugged_in", isCharging);
        ActiveSession chargerSession = BatteryStateTracker.CHARGE_COUNTER.getSnapshot();
        // The tracker's label is used only while the tracked session is in the CHARGING phase;
        // otherwise there is no device key.
        String currentDeviceKey = chargerSession != null && chargerSession.phase == BatteryState.CHARGING ? chargerSession.label : null;

        // attach yields the adapter and the submit handle used below. Every premium click target
        // opens the upgrade screen.
        RecyclerBinder.Result result = RecyclerBinder.attach(
                binding.recyclerView,
                new PremiumCardListener() {
                    @Override
                    public void onPremiumCardClick() {
                        openUpgrade();
                    }

                    @Override
                    public void onPremiumChartClick() {
                        openUpgrade();
                    }

                    @Override
                    public void onPremiumHistoryClick() {
                        openUpgrade();
                    }

                    @Override
                    public void onPremiumInsightClick() {
                        openUpgrade();
                    }
                });

        // Only applied when the current animator is a SimpleItemAnimator; any other animator is
        // left untouched.
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) ((itemAnimator instanceof SimpleItemAnimator) ? itemAnimator : null);
        if (defaultItemAnimator != null) defaultItemAnimator.setSupportsChangeAnimations(false);

        // All four spacing values are the same 8dp offset, and the decoration is tied to the
        // adapter that attach created.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(
                result.adapter,
                new ItemSpacingConfig(
                        getResources().getDimensionPixelOffset(R.dimen.space_8dp),
                        getResources().getDimensionPixelOffset(R.dimen.space_8dp),
                        getResources().getDimensionPixelOffset(R.dimen.space_8dp),
                        getResources().getDimensionPixelOffset(R.dimen.space_8dp))));

        BatteryHistoryRepository repository = BatteryHistoryRepository.INSTANCE;
        // This may be null, in which case both charger benchmarks below are null and only the
        // header or badge cards can appear.
        ChargingBenchmarkParser.ChargingBenchmark localBench = BatteryHistoryRepository.currentProfile();

        boolean doubled = BatteryPrefs.isCellCountSuspicious();

        List<Object> items = new ArrayList<>();
        // benchmark wattages are doubled when the cell count looks suspicious
        float mul = doubled ? 2f : 1f;
        // The ETA is kept only while charging or while unplugged. For example, plugged in but not
        // charging gives null, so showEta is false.
        Integer resolvedEtaMin = isCharging || !isPluggedIn ? etaMin : null;
        boolean plugged = isPluggedIn;
        boolean showEta = resolvedEtaMin != null && resolvedEtaMin > 0;
        // The plugged badge needs the device to be plugged in and not charging, plus a
        // charging-phase session label.
        boolean showPlugged = plugged && !isCharging && currentDeviceKey != null;

        if (focus == BatteryHistoryRepository.Focus.CHARGE_TIME && (showEta || showPlugged)) {
            // The badge flag follows plugged alone, even when only showEta let this card through.
            boolean showPluggedBadge = plugged;
            items.add(new ChargeTimeItem(null, null, null, 0, level, CollectionsKt.emptyList(),
                    isCharging, resolvedEtaMin, currentDeviceKey, null, showPluggedBadge, 4608));
        }

        ChargingBenchmarkParser.ChargerBenchmark ac = localBench != null ? localBench.acCharger : null;
        ChargingBenchmarkParser.ChargerBenchmark wireless = localBench != null ? localBench.wirelessCharger : null;
        // AC is preferred, and wireless is used only when there is no AC benchmark.
        ChargingBenchmarkParser.ChargerBenchmark primary = ac != null ? ac
                : (wireless != null ? wireless : null);

        // The percentile card needs a level in 0..100 and at least one charger benchmark.
        if (focus == BatteryHistoryRepository.Focus.POWER && level >= 0 && level <= 100 && primary != null) {
            // bucketKey may return null, and then both lookups are skipped and no card is added.
            // Both values are scaled by mul; for example, an average of 10.0 becomes 20.0 when
            // doubled.
            String bk = BatteryHistoryRepository.bucketKey(level);
            Float avg = bk != null ? primary.avgWattsPerBucket.get(bk) : null;
            Float avgVal = avg != null ? avg * mul : null;
            Float p95 = bk != null ? primary.p95WattsPerBucket.get(bk) : null;
            Float p95Val = p95 != null ? p95 * mul : null;
            if (avgVal != null && p95Val != null) {
                Integer chargeMin = BatteryHistoryRepository.computeChargeMinutes(watts, avgVal, p95Val);
                // The bucket key gets a "%" suffix for display.
                items.add(new PercentileCardData(chargeMin, primary.reportCount, watts, null,
                        bk + "%", avgVal, p95Val, 256));
            }
        }

        // Chargers are processed in this fixed order, so AC sections always precede Wireless
        // sections.
        List<Pair<String, ChargingBenchmarkParser.ChargerBenchmark>> chargerList = CollectionsKt.listOf(
                new Pair<>("AC", ac),
                new Pair<>("Wireless", wireless));

        for (Pair<String, ChargingBenchmarkParser.ChargerBenchmark> entry : chargerList) {
            String type = entry.getFirst();
            ChargingBenchmarkParser.ChargerBenchmark bench = entry.getSecond();
            if (bench == null) continue;

            java.util.ArrayList<Integer> avgTemp = bench.avgTemp;
            List<Double> cumSec = bench.cumulativeSeconds;
            Integer c100 = bench.chargeTime0To100Min;
            Integer c80 = bench.chargeTime0To80Min;
            Map<String, Float> avgW = bench.avgWattsPerBucket;
            Map<String, Float> p95W = bench.p95WattsPerBucket;
            int rc = bench.reportCount;
            // Benchmarks with no reports add nothing for any focus.
            if (rc <= 0) continue;

            switch (focus) {
                case CHARGE_TIME:
                    Float estWatts = null;
                    // Charge-time cards need at least one of c80 and c100.
                    if (c80 != null || c100 != null) {
                        List<Float> wattVals = new ArrayList<>();
                        // The estimate is the sum of the positive bucket averages, then scaled.
                        // For example, buckets 5.0, 7.5 and 0 give 12.5, or 25.0 when doubled.
                        Iterator<Float> it = avgW.values().iterator();
                        while (it.hasNext()) {
                            Float v = it.next();
                            if (v > 0) wattVals.add(v);
                        }
                        if (!wattVals.isEmpty()) {
                            estWatts = (float) CollectionsKt.sumOfFloat(wattVals) * mul;
                        }
                        items.add(new SectionHeader(type, rc, 10));
                        items.add(new ChargeTimeItem(c80, c100, estWatts, bench.reportCount, 0, bench.cumulativeSeconds,
                                false, null, null, null, false, 8064));

                        // getOrNull returns null past the end, so the chart needs at least 101
                        // entries with indexes 50, 80 and 100 filled.
                        if (CollectionsKt.getOrNull(cumSec, 50) != null && CollectionsKt.getOrNull(cumSec, 80) != null
                                && CollectionsKt.getOrNull(cumSec, 100) != null) {
                            items.add(new PercentileChart(bench.cumulativeSeconds));
                        }

                        InsightCard ctInfo = null;
                        if (c80 != null && c100 != null) {
                            // The remaining time after c80 is clamped at zero. For example, c80=45
                            // and c100=70 give formatMinutes(45) and formatMinutes(25), while c100
                            // below c80 gives formatMinutes(0).
                            int gap = c100 - c80;
                            if (gap < 0) gap = 0;
                            ctInfo = new InsightCard(
                                    R.string.ct_info_title, R.string.ct_info_body,
                                    CollectionsKt.listOf(BatteryHistoryRepository.formatMinutes(c80),
                                            BatteryHistoryRepository.formatMinutes(gap)),
                                    "ct_info", 195);
                        }
                        if (ctInfo != null) items.add(ctInfo);
                    }
                    break;

                case PROFILE:
                    List<Double> reversed = new ArrayList<>(cumSec);
                    // The profile card needs at least one non-null curve entry and at least one
                    // non-null temperature.
                    boolean hasProfileCurve = !reversed.isEmpty() && reversed.stream().anyMatch(java.util.Objects::nonNull);
                    boolean hasProfileTemps = !avgTemp.isEmpty() && avgTemp.stream().anyMatch(java.util.Objects::nonNull);
                    if (hasProfileCurve && hasProfileTemps) {
                        items.add(new SectionHeader(type, rc, 10));
                        items.add(new ChargingProfileCardData(bench.cumulativeSeconds, avgTemp));

                        // Each positive temperature is paired with its index in avgTemp. Null and
                        // non-positive entries are dropped, but the indexes still advance.
                        List<Pair<Integer, Integer>> indexedTemps = new ArrayList<>();
                        int ti = 0;
                        for (Integer tv : avgTemp) {
                            int idx = ti++;
                            // the index wrapped past Integer.MAX_VALUE
                            if (idx < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }
                            Pair<Integer, Integer> pair =
                                    (tv != null && tv > 0) ? new Pair<>(idx, tv) : null;
                            if (pair != null) indexedTemps.add(pair);
                        }

                        InsightCard profInfo;
                        if (indexedTemps.isEmpty()) {
                            profInfo = null;
                        } else {
                            // first entry holding the highest temperature
                            Iterator<Pair<Integer, Integer>> peakIt = indexedTemps.iterator();
                            // The strict comparison keeps the earlier entry on ties. For example,
                            // (10,300), (40,380), (60,380) yields (40,380).
                            Pair<Integer, Integer> peakEntry = peakIt.next();
                            int peakTenths = peakEntry.getSecond();
                            while (peakIt.hasNext()) {
                                Pair<Integer, Integer> candidate = peakIt.next();
                                if (peakTenths < candidate.getSecond()) {
                                    peakEntry = candidate;
                                    peakTenths = candidate.getSecond();
                                }
                            }
                            peakTenths = peakEntry.getSecond();
                            // peakPct is the avgTemp index of that peak entry.
                            int peakPct = peakEntry.getFirst();
                            List<Integer> tenths = new ArrayList<>(
                                    CollectionsKt.collectionSizeOrDefault(indexedTemps, 10));
                            for (Pair<Integer, Integer> indexed : indexedTemps) {
                                tenths.add(indexed.getSecond());
                            }
                            // The stored values are divided by 10 before formatting. For example,
                            // 300, 380 and 380 average 353.3, which gives 35.33.
                            double avgTempC = CollectionsKt.averageOfInt(tenths) / 10.0;
                            profInfo = new InsightCard(
                                    R.string.prof_info_title, R.string.prof_info_body,
                                    CollectionsKt.listOf(BatteryUtils.formatTemperatureDefault(avgTempC, 6),
                                            BatteryUtils.formatTemperatureDefault(peakTenths / 10.0, 6), peakPct),
                                    "prof_info", 195);
                        }
                        if (profInfo != null) items.add(profInfo);
                    }
                    break;

                case POWER:
                    // Power cards appear only when the built series has at least one point with a
                    // value or a limit.
                    ChargerSeries cs = BatteryHistoryRepository.buildChargerSession(type, p95W, avgW, mul);
                    List<ChargerSeries.Point> sessionPoints = cs.points;
                    java.util.function.Predicate<ChargerSeries.Point> hasData = p -> p.value != null || p.limit != null;
                    if (!sessionPoints.isEmpty() && sessionPoints.stream().anyMatch(hasData)) {
                        items.add(new SectionHeader(type, rc, 10));
                        items.add(new ChargerComparisonItem(CollectionsKt.listOf(cs), rc));

                        InsightCard pwrInfo;
                        // The low-end peak comes from "0-10", then "10-20", then whichever value
                        // the map yields first. An empty map leaves it null, and then no info card
                        // is added.
                        Float p95Low = p95W.get("0-10");
                        if (p95Low == null) p95Low = p95W.get("10-20");
                        if (p95Low == null) p95Low = CollectionsKt.firstOrNull(p95W.values());
                        if (p95Low == null) {
                            pwrInfo = null;
                        } else {
                            float lowVal = p95Low;
                            // The high-end peak comes from "90-100", then "80-90", then "70-80".
                            Float p95High = p95W.get("90-100");
                            if (p95High == null) p95High = p95W.get("80-90");
                            if (p95High == null) p95High = p95W.get("70-80");
                            // The drop text is used only when the rounded high value is below the
                            // rounded low value. For example, low 18.4 and high 9.6 give 18 and
                            // 10.
                            if (p95High != null && Math.round(p95High) < Math.round(lowVal)) {
                                pwrInfo = new InsightCard(
                                        R.string.pwr_info_title, R.string.pwr_info_body_drop,
                                        CollectionsKt.listOf(
                                                Math.round(lowVal),
                                                Math.round(p95High)),
                                        "pwr_info", 195);
                            } else {
                                // This text takes no arguments and is used when no high bucket
                                // exists or power does not drop.
                                pwrInfo = new InsightCard(
                                        R.string.pwr_info_title, R.string.pwr_info_body_flat,
                                        null,
                                        "pwr_info", 211);
                            }
                        }
                        if (pwrInfo != null) items.add(pwrInfo);
                    }
                    break;
    
                default:
                    throw new IllegalStateException();
            }
        }

        PowerBadge powerBadge = buildPowerBadge();
        // The badge, when present, is always the first item.
        List<Object> finalItems = powerBadge != null
                ? CollectionsKt.plus(CollectionsKt.listOf((Object) powerBadge), items)
                : items;

        // With no cards the list and intro are hidden and only the empty text shows.
        boolean isEmpty = finalItems.isEmpty();
        binding.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        binding.introView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        binding.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (!isEmpty) result.submit(finalItems);

        // The ticker receives a possibly null badge and a copy of the items without the badge, so
        // it can rebuild the list around a fresh badge.
        new LiveTickerCoroutine(this, powerBadge, new ArrayList<Object>(items), result).launchIn();
    }

    /**
     * Builds the badge from the tracker's session, the current level and the present power draw.
     * It returns null when there is no session, no start level, no level above zero, or no power
     * value. Power comes first from current times voltage, then from the latest stored sample,
     * then from the intent's watts.
     */
    public @Nullable PowerBadge buildPowerBadge() {
        ActiveSession session = BatteryStateTracker.CHARGE_COUNTER.getSnapshot();
        if (session == null) return null;

        String deviceKey = session.label;
        Integer startLevel = session.startLevel;
        BatteryState phase = session.phase;
        boolean isDischarging = phase == BatteryState.DISCHARGING;

        if (startLevel == null) return null;

        Intent intent = batteryIntent;
        Integer currentLevel = null;
        // A level of 0 or below from the broadcast falls back to fallbackLevel, which must itself
        // be above zero.
        if (intent != null) {
            int levelExtra = intent.getIntExtra("level", -1);
            currentLevel = levelExtra > 0 ? levelExtra : null;
            if (currentLevel == null) {
                currentLevel = fallbackLevel > 0 ? fallbackLevel : null;
            }
        } else {
            currentLevel = fallbackLevel > 0 ? fallbackLevel : null;
        }

        if (currentLevel == null) return null;

        Integer storedMilliAmps = currentMilliAmps;
        // Voltage is taken as 0 without a broadcast, which forces the fallback branches.
        int voltageMillivolts = batteryIntent != null
                ? BatteryUtils.getVoltageMv(batteryIntent) : 0;
        Float powerWatts = null;
        if (storedMilliAmps != null && voltageMillivolts > 0) {
            // Milliamps times millivolts divided by one million gives watts. For example, 1500 mA
            // at 4000 mV gives 6.0 W.
            powerWatts = Math.abs(storedMilliAmps) * voltageMillivolts / 1_000_000f;
        } else {
            SampleStore.Sample sample = SampleStore.INSTANCE.getLatest();
            if (sample != null) {
                powerWatts = Math.abs(sample.power);
            } else if (fallbackWatts >= 0f) {
                powerWatts = fallbackWatts;
            }
        }
        if (powerWatts == null) return null;

        int delta = currentLevel - startLevel;
        // The change is clamped to the phase's direction. For example, start 40 and current 55
        // show 15 while charging but 0 while discharging.
        int displayDelta = isDischarging ? (delta <= 0 ? delta : 0) : (delta >= 0 ? delta : 0);
        // One decimal in the default locale, so some locales show a comma, such as "6,0 W".
        String powerText = String.format(Locale.getDefault(), "%.1f W",
                Math.abs(powerWatts));
        return new PowerBadge(deviceKey, displayDelta, powerText, isDischarging);
    }

    public void openUpgrade() {
        // Marks the upgrade screen as not opened from onboarding.
        Intent intent = new Intent(this, UpgradeActivity.class).putExtra("extra_from_onboarding", false);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed. bound is set only when the bind request
        // succeeds.
        if (bindService(new Intent(this, BatteryService.class), serviceConnection, android.content.Context.BIND_AUTO_CREATE)) {
            bound = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bound) {
            // The listener is removed before unbinding, because onServiceDisconnected does not
            // remove it. Any exception from unbindService is ignored, and the state is reset
            // either way.
            if (batteryService != null) batteryService.removeListener(this);
            try {
                unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
            bound = false;
            batteryService = null;
        }
    }

    @Override
    public void onBatteryChanged(@NonNull Intent intent) {
        // Only stored here; the next buildPowerBadge call reads it.
        batteryIntent = intent;
    }

    @Override
    public void onCurrentChanged(int milliAmps) {
        // Stored for buildPowerBadge, which prefers it over stored samples whenever a voltage is
        // available.
        currentMilliAmps = milliAmps;
    }

}
