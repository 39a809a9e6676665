/*
 * Shows a battery details screen as a RecyclerView list built from state fields the fragment
 * holds. The constructor resolves a view model from the hosting activity's store and registers an
 * activity-result launcher. Once the view exists, onViewCreated builds the list controller,
 * observes seven LiveData streams of the view model on the view lifecycle, and starts a loader
 * coroutine in the view model's scope. updateItems reads the state fields, rebuilds every item and
 * submits the list, but only after hasData is set. Locked premium entries open the upgrade screen,
 * and charging insights open through the launcher.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.charging.ChargingInsightsActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import unnamed.BatteryHistoryRepository;
import com.prilanix.batterymeter.utils.battery.CapacityEstimator2;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.lang.ref.WeakReference;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import java.util.ArrayList;
import java.util.List;

public final class DetailsFragment extends Fragment {
    /**
     * Resolved on first getViewModel call from the activity's ViewModelStore, so the instance is
     * shared with anything else that uses that activity's store.
     */
    public final Lazy<BatteryViewModel> viewModel;
    /**
     * Registered in the constructor because activity-result callbacks must be registered before
     * the fragment is created; results go to ChargingResultCallback.
     */
    public final ActivityResultLauncher<Intent> chargingLauncher;
    /**
     * Assigned in onViewCreated; updateItems throws an uninitialized-property exception if it
     * reaches this while it is still null.
     */
    public ListControllers.ListController listController;
    public RecyclerView recyclerView;
    public LinearProgressIndicator progressBar;
    /**
     * While false, updateItems returns without touching the list.
     */
    public boolean hasData;
    public int batteryLevel;
    /**
     * When null, the header falls back to batteryLevel followed by "%".
     */
    public String levelText;
    /**
     * At -1 no status branch matches, so the header shows discharging or a plugged label, and the
     * status card shows unknown unless plugged in.
     */
    public int batteryStatus = -1;
    public boolean isCharging;
    /**
     * Signed; the header compares the signed value with 1500 for fast charging, while the current
     * card shows its absolute value.
     */
    public int currentMilliamps;
    public boolean isPluggedIn;
    public long sessionStart;
    /**
     * Null makes the header show "0 mW", the power card "--" and the insights extra -1.
     */
    public Float powerWatts;
    public List<Float> wattsHistory;
    /**
     * Sent as the "level" extra and passed to the capacity estimate; the header uses batteryLevel
     * instead.
     */
    public int currentLevel;
    /**
     * Null is sent to the insights screen as -1.
     */
    public Integer etaMinutes;
    public boolean showStatusDetail;
    /**
     * Holds a color resource id, resolved with getColor and used only when the capacity estimate
     * gives no health percent.
     */
    public Integer healthColor;
    /**
     * These texts are shown as is; an empty health, plugged or capacity text is replaced by the
     * unknown string.
     */
    public String voltageText = "0 mV";
    public String temperatureText = "0°C";
    public String pluggedText = "";
    public String healthText = "";
    public String capacityText = "";
    /**
     * Inserted between the status card and the battery care card on each rebuild.
     */
    public List<? extends ItemData> extraItems = CollectionsKt.emptyList();
    public long lastUpdate;
    /**
     * When true, the header's hint is never shown, whatever the stored flags say.
     */
    public boolean hideTips;

    public DetailsFragment() {
        // Both producers call requireActivity, so the first getViewModel call throws unless the
        // fragment is attached to an activity.
        Function0 storeProducer = new Function0() {
            @Override
            public final Object invoke() {
                FragmentActivity act = requireActivity();
                return act.getViewModelStore();
            }
        };
        Function0 factoryProducer = new Function0() {
            @Override
            public final Object invoke() {
                FragmentActivity act = requireActivity();
                return act.getDefaultViewModelProviderFactory();
            }
        };
        // Builds a Lazy that uses the activity's store, creation extras and default factory;
        // nothing is created until getValue is called.
        this.viewModel = (Lazy) FragmentViewModelLazyKt.createViewModelLazy((Fragment) this, (kotlin.reflect.KClass) JvmClassMappingKt.getKotlinClass(BatteryViewModel.class),
                storeProducer, new Function0() {
                    @Override
                    public final Object invoke() {
                        return requireActivity().getDefaultViewModelCreationExtras();
                    }
                }, factoryProducer);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        this.chargingLauncher = registerForActivityResult(contract, new ChargingResultCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getClass throws NullPointerException on a null inflater before any inflation.
        inflater.getClass();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        View findViewById = view.findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) findViewById;
        View findViewById2 = view.findViewById(R.id.progressBar);
        this.progressBar = (LinearProgressIndicator) findViewById2;

        // Every locked entry in the list opens the upgrade screen
        Runnable openUpgrade = () -> {
            if (this.getContext() != null && this.isAdded()) {
                Context context = this.getContext();
                if (context != null) {
                    Intent upgradeIntent = UpgradeActivity.Launcher.createIntent(context);
                    this.startActivity(upgradeIntent);
                }
            }
        };

        RecyclerView listView = this.recyclerView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        // All four premium callbacks route to the same upgrade screen.
        this.listController = ListControllers.create(listView, new PremiumCardListener() {
            @Override
            public final void onPremiumCardClick() {
                openUpgrade.run();
            }

            @Override
            public final void onPremiumChartClick() {
                openUpgrade.run();
            }

            @Override
            public final void onPremiumHistoryClick() {
                openUpgrade.run();
            }

            @Override
            public final void onPremiumInsightClick() {
                openUpgrade.run();
            }
        }, new ListActions(this));
        RecyclerView animatedView = this.recyclerView;
        if (animatedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        // A null animator turns off item animations when updateItems resubmits the list.
        animatedView.setItemAnimator((RecyclerView.ItemAnimator) null);
        RecyclerView decoratedView = this.recyclerView;
        if (decoratedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }

        ListControllers.ListController controller = this.listController;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listController");
            throw null;
        }

        ItemAdapter adapter = controller.adapter;
        // The same 8dp offset is used on all four sides of every item.
        int spacingStart = getResources().getDimensionPixelOffset(R.dimen.space_8dp);
        int spacingTop = getResources().getDimensionPixelOffset(R.dimen.space_8dp);
        int spacingEnd = getResources().getDimensionPixelOffset(R.dimen.space_8dp);
        int spacingBottom = getResources().getDimensionPixelOffset(R.dimen.space_8dp);
        ItemSpacingConfig spacing = new ItemSpacingConfig(spacingStart, spacingTop, spacingEnd, spacingBottom);
        // The decoration is given the adapter, which it can use to look up each item when spacing
        // it.
        decoratedView.addItemDecoration(new SpacingItemDecoration(adapter, spacing));

        // Each stream is observed with the view lifecycle owner, so observers stop when the view
        // is destroyed and a recreated view registers fresh ones without stacking old ones.
        LiveData batteryState = this.getViewModel().batteryState;
        LifecycleOwner batteryOwner = this.getViewLifecycleOwner();
        batteryState.observe(batteryOwner, new ObserverAdapter(new BatteryStateObserver(1, this)));

        LiveData powerState = this.getViewModel().powerState;
        LifecycleOwner powerOwner = this.getViewLifecycleOwner();
        powerState.observe(powerOwner, new ObserverAdapter(new PowerStateObserver(0, this)));

        LiveData errorState = this.getViewModel().errorState;
        LifecycleOwner errorOwner = this.getViewLifecycleOwner();
        errorState.observe(errorOwner, new ObserverAdapter(new ErrorStateObserver(this)));

        LiveData sessionState = this.getViewModel().sessionState;
        LifecycleOwner sessionOwner = this.getViewLifecycleOwner();
        sessionState.observe(sessionOwner, new ObserverAdapter(new SessionStateObserver(2, this)));

        LiveData refreshState = this.getViewModel().refreshState;
        LifecycleOwner refreshOwner = this.getViewLifecycleOwner();
        refreshState.observe(refreshOwner, new ObserverAdapter(new RefreshStateObserver(0, this)));

        LiveData capacityState = this.getViewModel().capacityState;
        LifecycleOwner capacityOwner = this.getViewLifecycleOwner();
        capacityState.observe(capacityOwner, new ObserverAdapter(new SessionFunction(0, this)));

        LiveData healthState = this.getViewModel().healthState;
        LifecycleOwner healthOwner = this.getViewLifecycleOwner();
        healthState.observe(healthOwner, new ObserverAdapter(new ToggleUpdateFunction(1, this)));

        // Runs in viewModelScope, so the job outlives the view and is cancelled only when the view
        // model is cleared; each onViewCreated call launches another.
        BatteryViewModel model = this.getViewModel();
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, new BatteryStateLoader(model, null));
    }

    public final BatteryViewModel getViewModel() {
        return this.viewModel.getValue();
    }

    /**
     * Sends a sentinel of -1 for watts when not charging or when power is unknown, and -1 for the
     * ETA when it is null. Nothing launches unless the fragment is added.
     */
    public final void launchChargingInsights(BatteryHistoryRepository.Focus focusTarget) {
        if (isAdded()) {
            // For example, a fragment that is not charging but holds powerWatts 5.0 still sends
            // -1.0 for watts.
            float watts = isCharging ? (powerWatts != null ? powerWatts.floatValue() : -1.0f) : -1.0f;
            Context ctx = getContext();
            if (ctx != null) {
                // The focus is passed by its enum constant name.
                Intent intent = new Intent(ctx, ChargingInsightsActivity.class)
                        .putExtra("focus", focusTarget.name())
                        .putExtra("level", currentLevel)
                        .putExtra("watts", watts)
                        .putExtra("is_charging", isCharging)
                        .putExtra("eta_minutes", etaMinutes != null ? etaMinutes : -1)
                        .putExtra("is_plugged_in", isPluggedIn);
                launchIntent(intent);
            }
        }
    }

    /**
     * The ad preload runs only while the user is not premium (BatteryPrefs.isUnlocked). A weak reference does not keep
     * the activity from being garbage collected.
     */
    public final void launchIntent(Intent intent) {
        if (!BatteryPrefs.isUnlocked()) {
            FragmentActivity act = getActivity();
            if (act != null) {
                InterstitialManager.preloadAd(new WeakReference<>(act));
            }
        }

        // The launch happens whether or not the preload ran; the result returns to the callback
        // registered in the constructor.
        this.chargingLauncher.launch(intent);
    }

    /**
     * Does nothing until data has arrived and the fragment is added. Otherwise it rebuilds the full
     * list on every call and submits it in a fixed order: header, eight stat cards, extra items,
     * care card, device info, and optional share card.
     */
    public final void updateItems() {
        if (this.hasData && this.isAdded()) {
            ListControllers.ListController controller = this.listController;
            if (controller == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listController");
                throw null;
            }

            // Initialize list with initial capacity
            List items = new ArrayList(this.extraItems.size() + 10);
            Context ctx = this.requireContext();

            // The theme color depends on isCharging and is reused for the header, the current and
            // power cards.
            int themeColor = BatteryUtils.getThemeColor(ctx, this.isCharging);
            int headerColor;
            // Status 4 alone gives the header an amber color harmonized with the theme.
            if (this.batteryStatus == 4) {
                headerColor = ColorHarmonizer.harmonize(ctx, ctx.getColor(R.color.stat_amber));
            } else {
                headerColor = themeColor;
            }

            // Compute voltage, current, power, temp colors
            int tertiary = BatteryUtils.resolveThemeColor(ctx, R.attr.colorTertiary);
            int errorColor = BatteryUtils.resolveThemeColor(ctx, R.attr.colorError);
            int primary = BatteryUtils.resolveThemeColor(ctx, R.attr.colorPrimary);
            // Only the last 30 stored samples are charted; all four series below are built from
            // this same list.
            List<SampleStore.Sample> history = CollectionsKt.takeLast(SampleStore.INSTANCE.getSamples(), 30);

            // Charging uses the API 31 system accent, 200 shade when uiMode's night bits (mask 48)
            // equal 32 and 600 otherwise, or stat_green on older releases; not charging uses
            // colorError.
            int chargeGreen = this.isCharging ? (Build.VERSION.SDK_INT >= 31 ? ((int)(ctx.getResources().getConfiguration().uiMode & 48) == 32 ? ctx.getColor(android.R.color.system_accent1_200) : ctx.getColor(android.R.color.system_accent1_600)) : ctx.getColor(R.color.stat_green)) : BatteryUtils.resolveThemeColor(ctx, R.attr.colorError);
            // Uses the same night-mode and API 31 choice as chargeGreen, but on the third accent
            // palette, falling back to series_voltage.
            int voltageColor = Build.VERSION.SDK_INT >= 31 ? ((int)(ctx.getResources().getConfiguration().uiMode & 48) == 32 ? ctx.getColor(android.R.color.system_accent3_200) : ctx.getColor(android.R.color.system_accent3_600)) : ctx.getColor(R.color.series_voltage);

            // 1. Battery Header
            String level = levelText != null ? levelText : batteryLevel + "%";

            String statusText;
            if (batteryStatus == 2) {
                // The signed value must exceed 1500, so exactly 1500 mA or a negative reading
                // shows ordinary charging.
                boolean isFast = currentMilliamps > 1500;
                if (isFast) {
                    statusText = getString(R.string.fast_charging);
                } else {
                    statusText = getString(R.string.charging);
                }
                statusText.getClass();
            } else if (batteryStatus == 5) {
                statusText = getString(R.string.status_full);
                statusText.getClass();
            } else {
                if (isPluggedIn) {
                    // Any status other than 2 or 5 while plugged in takes its label from the
                    // status code and the detail flag.
                    int detail = StatusLabels.pluggedStatusRes(batteryStatus, showStatusDetail);
                    statusText = getString(detail);
                } else {
                    statusText = getString(R.string.discharging);
                }
                statusText.getClass();
            }

            // The sign comes from isCharging, not from the sign of powerWatts; for example 2.5 W
            // while charging gives "+2500 mW".
            String wattage = powerWatts != null ?
                    (isCharging ? "+" : "-") + MathKt.roundToInt(Math.abs(powerWatts) * 1000.0f) + " mW" : "0 mW";

            boolean showHint;
            if (!hideTips) {
                SharedPreferences prefs = BatteryPrefs.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
                // The hint shows only if the flag stored under that key is still false and the
                // persisted counter is at most 10; a counter of 11 hides it.
                showHint = !prefs.getBoolean("s7h1ntd1sm1ss3d", false) && BatteryPrefs.getPersistedCounter() <= 10;
            } else {
                showHint = false;
            }

            items.add(new GaugeHeaderItem(batteryLevel, level, statusText, isCharging, headerColor, wattage, hideTips, showHint));

            // 2. Voltage Card
            String voltageLabel = getString(R.string.voltage);
            voltageLabel.getClass();
            List<Float> voltageSeries = null;
            // With fewer than two samples the series stays null and the card gets no series.
            if (history.size() >= 2) {
                voltageSeries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));
                for (int index = 0; index < history.size(); index++) {
                    SampleStore.Sample sample = history.get(index);
                    voltageSeries.add((float) sample.voltage);
                }
            }
            items.add(new StatCardModel("voltage", voltageLabel, voltageText, R.drawable.ic_stat_bolt, tertiary, null, voltageSeries, voltageColor, null, 800));

            // 3. Current Card
            String currentLabel = getString(R.string.current);
            currentLabel.getClass();
            int absMa = Math.abs(currentMilliamps);
            // For example -1200 mA while not charging shows "-1200 mA"; zero shows "0 mA" with no
            // sign.
            String currentText = absMa == 0 ? "0 mA" : (isCharging ? "+" : "-") + absMa + " mA";
            List<Float> currentSeries = null;
            if (history.size() >= 2) {
                currentSeries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));
                for (int index = 0; index < history.size(); index++) {
                    SampleStore.Sample sample = history.get(index);
                    // Stored as absolute values, so charge and discharge samples chart on the same
                    // scale.
                    currentSeries.add(Math.abs(sample.current));
                }
            }
            items.add(new StatCardModel("current", currentLabel, currentText, R.drawable.ic_current_wave, null, themeColor, currentSeries, chargeGreen, null, 768));

            // 4. Power Card
            String powerLabel = getString(R.string.power);
            powerLabel.getClass();
            String powerText;
            if (powerWatts != null) {
                float watts = powerWatts;
                // Readings under 0.05 W in magnitude show as "0.0 W"; otherwise -3.27 W while not
                // charging shows "-3.3 W".
                if (Math.abs(watts) < 0.05) {
                    powerText = "0.0 W";
                } else {
                    powerText = String.format("%s%.1f W", isCharging ? "+" : "-", Math.abs(watts));
                }
            } else {
                powerText = "--";
            }
            List<Float> powerSeries = null;
            if (history.size() >= 2) {
                powerSeries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));
                for (int index = 0; index < history.size(); index++) {
                    SampleStore.Sample sample = history.get(index);
                    // Power samples are charted with their stored sign, unlike current.
                    powerSeries.add(sample.power);
                }
            }

            items.add(new StatCardModel("power", powerLabel, powerText, R.drawable.ic_widget_power, null, themeColor, powerSeries, chargeGreen, null, 768));

            // 5. Temperature Card
            String temperatureLabel = getString(R.string.temperature);
            temperatureLabel.getClass();
            String tempDisplay = temperatureText;
            List<Float> temperatureSeries = null;
            if (history.size() >= 2) {
                temperatureSeries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(history, 10));
                for (int index = 0; index < history.size(); index++) {
                    SampleStore.Sample sample = history.get(index);
                    temperatureSeries.add(sample.temperature);
                }
            }
            // The warning text is attached only when BatteryPrefs reports the temperature as
            // broken; otherwise the card gets null.
            String tempWarning = BatteryPrefs.isTempBroken() ? getString(R.string.temp_may_be_inaccurate) : null;
            items.add(new StatCardModel("temperature", temperatureLabel, tempDisplay, R.drawable.ic_widget_temperature, errorColor, null, temperatureSeries, voltageColor, tempWarning, 544));

            // 6. Battery Health Card
            CapacityEstimator2.CapacityResult estimate = CapacityEstimator2.estimate(BatteryHistoryRepository.currentProfile(), sessionStart, currentLevel);
            Integer healthPercent = estimate != null ? estimate.healthPercent : null;
            String displayHealth = getString(R.string.health);
            displayHealth.getClass();
            // tempDisplay is reused here; the temperature card has already captured its own value.
            if (healthPercent != null) {
                tempDisplay = healthPercent + "%";
            } else {
                tempDisplay = healthText;
                if (tempDisplay.length() == 0) {
                    tempDisplay = getString(R.string.unknown);
                }
            }
            Integer displayColor;
            if (healthPercent != null) {
                int percent = healthPercent;
                // Thresholds run from the top: 92 is green, 85 amber, 75 orange and 65 red.
                displayColor = ColorHarmonizer.harmonize(ctx, ctx.getColor(percent >= 90 ? R.color.stat_green
                        : percent >= 80 ? R.color.stat_amber
                        : percent >= 70 ? R.color.stat_orange
                        : R.color.stat_red));
            } else if (healthColor != null) {
                displayColor = ColorHarmonizer.harmonize(ctx, ctx.getColor(healthColor));
            } else {
                displayColor = null;
            }

            items.add(new StatCardModel("health", displayHealth, tempDisplay, R.drawable.ic_widget_health, primary, displayColor, null, null, null, 960));

            // 7. Plugged Card
            String pluggedLabel = getString(R.string.plugged);
            pluggedLabel.getClass();
            tempDisplay = pluggedText.length() == 0 ? getString(R.string.unknown) : pluggedText;

            items.add(new StatCardModel("plugged", pluggedLabel, tempDisplay, R.drawable.ic_widget_plug, null, null, null, null, null, 1008));

            // 8. Capacity Card
            String capacityLabel = getString(R.string.max_capacity);
            capacityLabel.getClass();
            tempDisplay = capacityText.length() == 0 ? getString(R.string.unknown) : capacityText;

            items.add(new StatCardModel("max_capacity", capacityLabel, tempDisplay, R.drawable.ic_widget_capacity, null, null, null, null, null, 1008));

            // 9. Status Card
            int statusColor = ColorHarmonizer.harmonize(ctx, ctx.getColor(this.isCharging ? R.color.stat_green : (this.isPluggedIn ? R.color.stat_amber : R.color.stat_red)));
            String statusLabel = getString(R.string.charge_status);
            statusLabel.getClass();
            String statusDisplay;
            // Unlike the header, an unplugged status other than 3 or 4 shows unknown here rather
            // than discharging.
            if (batteryStatus == 2) {
                statusDisplay = getString(R.string.charging_small);
            } else if (batteryStatus == 5) {
                statusDisplay = getString(R.string.status_full);
            } else if (isPluggedIn) {
                int detail = StatusLabels.pluggedStatusRes(batteryStatus, showStatusDetail);
                statusDisplay = getString(detail);
            } else if (batteryStatus != 3 && batteryStatus != 4) {
                statusDisplay = getString(R.string.unknown);
            } else {
                statusDisplay = getString(R.string.discharging_small);
            }
            statusDisplay.getClass();

            items.add(new StatCardModel("status", statusLabel, statusDisplay, R.drawable.ic_stat_activity, null, statusColor, null, null, null, 960));

            items.addAll(this.extraItems);
            // The care card and device info card follow the extra items on every rebuild.
            items.add(new BatteryCareCardModel(R.string.battery_care_title, R.string.battery_care_teaser, null, "battery_care", 147));

            // 10. Device Info Card
            items.add(new DeviceInfoItem());

            // 11. Share Card
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            // The share card is left out once the share_card_dismissed flag is true; BatteryPrefs
            // must be initialized or this throws.
            if (!prefs.getBoolean("share_card_dismissed", false)) {
                items.add(new ShareAppCardData(0));
            }

            // Submit list
            controller.submit(items);
        }
    }
}
