/*
 * Shows a scrollable gallery of battery widget preview cards, fills them with live battery
 * readings and draws preview graphs from fixed sample series. onViewCreated looks up every card
 * and badge, builds the binding, fills the text through refreshBatteryStats, draws the graphs,
 * sets badge visibility through applyCardColors and attaches a click listener to each card.
 * onResume repeats the badge and reading refresh. onDestroyView clears the shared binding, so
 * every method that touches it checks for null first. Each graph renders at once if its ImageView
 * already has a size; otherwise drawing waits for a layout listener.
 */
package com.prilanix.batterymeter.ui.fragments.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.color.MaterialColors;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionClickListener;
import unnamed.BatteryGraphLayoutListener;
import unnamed.ClickHandler2;
import unnamed.LineGraphRenderer;
import unnamed.BatteryGraphRenderer;
import unnamed.BatteryPrefs;
import unnamed.BatteryStatusUtils;
import unnamed.BatteryUtils;
import unnamed.BatteryUtils2;
import unnamed.ChargingUtils;
import unnamed.ClickDispatcher2;
import unnamed.ClickHandler;
import unnamed.CombinedGraphCardClickListener;
import unnamed.CurrentCardClickListener;
import unnamed.HealthCardClickListener;
import unnamed.LargeCardClickListener;
import unnamed.SmallCardClickListener;
import unnamed.StatGraphLayoutListener;
import unnamed.TemperatureCardClickListener;
import unnamed.TemperatureGraphCardClickListener;
import unnamed.VoltageCardClickListener;
import unnamed.WattageVoltageGraphCardClickListener;
import unnamed.WidgetBinding;
import unnamed.WidgetPinner;

/**
 * Holds no state besides the binding; both graph helpers and formatDuration are static and need
 * only their arguments.
 */
public final class WidgetFragment extends Fragment {

    /**
     * Assigned in onViewCreated and set back to null in onDestroyView; it is non-null only while
     * the fragment's view exists.
     */
    public WidgetBinding binding;

    /**
     * Passing the layout id lets the base Fragment inflate the view, which onViewCreated then
     * receives.
     */
    public WidgetFragment() {
        super(R.layout.fragment_widget);
    }

    /**
     * Does nothing when the fragment is not attached to an activity, since the intent needs that
     * activity as its context.
     */
    public final void openUpgrade() {
        var activity = getActivity();
        if (activity != null) {
            startActivity(UpgradeActivity.Launcher.createIntent(activity));
        }
    }

    /**
     * The pin request API exists only from API 26. Some launchers still refuse it, so both the
     * version and the launcher's support are checked, and either failure shows the same long
     * toast.
     */
    public final void requestPinWidget(Class<? extends AppWidgetProvider> widgetClass) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(getContext(), R.string.widget_pin_not_supported, Toast.LENGTH_LONG).show();
            return;
        }
        // requireContext throws if the fragment is detached, so this is only valid while attached.
        var appWidgetManager = AppWidgetManager.getInstance(requireContext());
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
            Toast.makeText(getContext(), R.string.widget_pin_not_supported, Toast.LENGTH_LONG).show();
            return;
        }
        // The ComponentName pairs this app's package with the given provider class, identifying
        // the widget to pin.
        WidgetPinner.requestPinWidget(appWidgetManager, new ComponentName(requireContext(), widgetClass));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Look up every card and badge; a missing one is reported by its resource name
        int missingId;
        // Each lookup sets missingId before searching. A null result breaks out of the block to
        // the throw after it, and the message then names exactly the view that was absent.
        bindViews:
        {
            missingId = R.id.card_widget_combined_graph;
            MaterialCardView cardCombinedGraph = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_combined_graph);
            if (cardCombinedGraph == null) break bindViews;
            missingId = R.id.card_widget_current;
            MaterialCardView cardCurrent = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_current);
            if (cardCurrent == null) break bindViews;
            missingId = R.id.card_widget_current_graph;
            MaterialCardView cardCurrentGraph = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_current_graph);
            if (cardCurrentGraph == null) break bindViews;
            missingId = R.id.card_widget_health;
            MaterialCardView cardHealth = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_health);
            if (cardHealth == null) break bindViews;
            missingId = R.id.card_widget_large;
            MaterialCardView cardLarge = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_large);
            if (cardLarge == null) break bindViews;
            missingId = R.id.card_widget_medium;
            MaterialCardView cardMedium = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_medium);
            if (cardMedium == null) break bindViews;
            missingId = R.id.card_widget_power;
            MaterialCardView cardPower = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_power);
            if (cardPower == null) break bindViews;
            missingId = R.id.card_widget_power_graph;
            MaterialCardView cardPowerGraph = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_power_graph);
            if (cardPowerGraph == null) break bindViews;
            missingId = R.id.card_widget_small;
            MaterialCardView cardSmall = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_small);
            if (cardSmall == null) break bindViews;
            missingId = R.id.card_widget_temperature;
            MaterialCardView cardTemperature = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_temperature);
            if (cardTemperature == null) break bindViews;
            missingId = R.id.card_widget_temperature_graph;
            MaterialCardView cardTemperatureGraph = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_temperature_graph);
            if (cardTemperatureGraph == null) break bindViews;
            missingId = R.id.card_widget_voltage;
            MaterialCardView cardVoltage = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_voltage);
            if (cardVoltage == null) break bindViews;
            missingId = R.id.card_widget_wattage_voltage_graph;
            MaterialCardView cardWattageVoltageGraph = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_widget_wattage_voltage_graph);
            if (cardWattageVoltageGraph == null) break bindViews;
            missingId = R.id.tv_combined_graph_pro;
            TextView proCombinedGraph = (TextView) ViewBindings.findChildViewById(view, R.id.tv_combined_graph_pro);
            if (proCombinedGraph == null) break bindViews;
            missingId = R.id.tv_current_graph_pro;
            TextView proCurrentGraph = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_graph_pro);
            if (proCurrentGraph == null) break bindViews;
            missingId = R.id.tv_current_pro;
            TextView proCurrent = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_pro);
            if (proCurrent == null) break bindViews;
            missingId = R.id.tv_health_pro;
            TextView proHealth = (TextView) ViewBindings.findChildViewById(view, R.id.tv_health_pro);
            if (proHealth == null) break bindViews;
            missingId = R.id.tv_large_pro;
            TextView proLarge = (TextView) ViewBindings.findChildViewById(view, R.id.tv_large_pro);
            if (proLarge == null) break bindViews;
            missingId = R.id.tv_medium_pro;
            TextView proMedium = (TextView) ViewBindings.findChildViewById(view, R.id.tv_medium_pro);
            if (proMedium == null) break bindViews;
            missingId = R.id.tv_power_graph_pro;
            TextView proPowerGraph = (TextView) ViewBindings.findChildViewById(view, R.id.tv_power_graph_pro);
            if (proPowerGraph == null) break bindViews;
            missingId = R.id.tv_power_pro;
            TextView proPower = (TextView) ViewBindings.findChildViewById(view, R.id.tv_power_pro);
            if (proPower == null) break bindViews;
            missingId = R.id.tv_temperature_graph_pro;
            TextView proTemperatureGraph = (TextView) ViewBindings.findChildViewById(view, R.id.tv_temperature_graph_pro);
            if (proTemperatureGraph == null) break bindViews;
            missingId = R.id.tv_temperature_pro;
            TextView proTemperature = (TextView) ViewBindings.findChildViewById(view, R.id.tv_temperature_pro);
            if (proTemperature == null) break bindViews;
            missingId = R.id.tv_voltage_pro;
            TextView proVoltage = (TextView) ViewBindings.findChildViewById(view, R.id.tv_voltage_pro);
            if (proVoltage == null) break bindViews;
            missingId = R.id.tv_wattage_voltage_graph_pro;
            TextView proWattageVoltageGraph = (TextView) ViewBindings.findChildViewById(view, R.id.tv_wattage_voltage_graph_pro);
            if (proWattageVoltageGraph == null) break bindViews;

            // The root view is cast to ScrollView, so the layout's root must be one or this line
            // throws ClassCastException.
            binding = new WidgetBinding((ScrollView) view, cardCombinedGraph, cardCurrent,
                    cardCurrentGraph, cardHealth, cardLarge, cardMedium, cardPower,
                    cardPowerGraph, cardSmall, cardTemperature, cardTemperatureGraph, cardVoltage,
                    cardWattageVoltageGraph, proCombinedGraph, proCurrentGraph, proCurrent, proHealth,
                    proLarge, proMedium, proPowerGraph, proPower, proTemperatureGraph,
                    proTemperature, proVoltage, proWattageVoltageGraph);

            // Needs binding to be assigned, which is why it runs right after the line above.
            refreshBatteryStats();

            // The application context supplies colors and fonts that the graph helpers and layout
            // listeners keep using after this method returns.
            Context context = requireContext().getApplicationContext();
            // An alpha of 30 out of 255 leaves the tertiary text color at about 12% opacity for
            // the graph's secondary strokes.
            int textSec = ColorUtils.setAlphaComponent(context.getColor(R.color.widget_text_tertiary), 30);

            List<Float> data = sampleData();

            // On API 31 and up the graph takes the system's dynamic accent color: the lighter 200
            // tone in night mode and the darker 600 tone otherwise. Older versions fall back to
            // the app's green.
            int currentColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? context.getColor((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? android.R.color.system_accent1_200 : android.R.color.system_accent1_600) : context.getColor(R.color.stat_green);
            drawStatGraph(binding != null ? binding.cardCurrentGraph : null, currentColor, data, "mA", true, textSec, context);

            int powerColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? context.getColor((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? android.R.color.system_accent2_200 : android.R.color.system_accent2_600) : context.getColor(R.color.stat_blue);
            // collectionSizeOrDefault returns the list's size (30 here) and is used only as the
            // initial capacity.
            List<Float> powerData = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
            for (Number value : data) {
                // Each sample is scaled by 0.05 to give a plausible wattage preview; for example,
                // the 470 peak becomes 23.5.
                powerData.add(value.floatValue() * 0.05f);
            }
            drawStatGraph(binding != null ? binding.cardPowerGraph : null, powerColor, powerData, "W", true, textSec, context);

            int tempColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? context.getColor((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? android.R.color.system_accent3_200 : android.R.color.system_accent3_600) : context.getColor(R.color.series_voltage);
            // A fixed 20-point temperature series stands in for real readings in the preview.
            List<Float> tempData = Arrays.asList(new Float[]{30.2f, 30.4f, 30.8f, 31.3f, 31.9f, 32.4f, 32.7f, 32.5f, 32.1f, 31.6f, 31.2f, 31.5f, 32.0f, 32.6f, 33.0f, 32.7f, 32.2f, 31.8f, 31.5f, 31.7f});
            // Temperature is the only stat graph drawn with showDataLabels set to false.
            drawStatGraph(binding != null ? binding.cardTemperatureGraph : null, tempColor, tempData, "°C", false, textSec, context);

            // Both combined graphs use the same sample series and differ only in the metric
            // plotted and its color.
            drawBatteryGraph(binding != null ? binding.cardCombinedGraph : null, context, textSec, BatteryGraphRenderer.Metric.CURRENT, R.color.stat_green);
            drawBatteryGraph(binding != null ? binding.cardWattageVoltageGraph : null, context, textSec, BatteryGraphRenderer.Metric.POWER, R.color.stat_blue);

            // Runs after binding is set, so the badges can be shown or hidden on the first frame.
            applyCardColors();

            // Each card gets its own listener object, built from a fixed integer and this
            // fragment.
            if (binding != null) {
                binding.cardSmall.setOnClickListener(new SmallCardClickListener(3, this));
            }
            if (binding != null) {
                binding.cardMedium.setOnClickListener(new ClickHandler2(3, this));
            }
            if (binding != null) {
                binding.cardLarge.setOnClickListener(new LargeCardClickListener(1, this));
            }
            if (binding != null) {
                binding.cardTemperature.setOnClickListener(new TemperatureCardClickListener(this));
            }
            if (binding != null) {
                binding.cardVoltage.setOnClickListener(new VoltageCardClickListener(4, this));
            }
            if (binding != null) {
                binding.cardCurrent.setOnClickListener(new CurrentCardClickListener(3, this));
            }
            if (binding != null) {
                binding.cardPower.setOnClickListener(new ActionClickListener(4, this));
            }
            if (binding != null) {
                binding.cardHealth.setOnClickListener(new HealthCardClickListener(2, this));
            }

            // The five graph cards get listeners in the same way as the eight stat cards above.
            if (binding != null) {
                binding.cardCurrentGraph.setOnClickListener(new ClickDispatcher2(2, this));
            }
            if (binding != null) {
                binding.cardPowerGraph.setOnClickListener(new ClickHandler(3, this));
            }
            if (binding != null) {
                binding.cardTemperatureGraph.setOnClickListener(new TemperatureGraphCardClickListener(4, this));
            }
            if (binding != null) {
                binding.cardCombinedGraph.setOnClickListener(new CombinedGraphCardClickListener(2, this));
            }
            if (binding != null) {
                binding.cardWattageVoltageGraph.setOnClickListener(new WattageVoltageGraphCardClickListener(3, this));
            }
            // Returning here is the only path that skips the throw below.
            return;
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message is
        // readable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The unlock state and the battery readings can change while the fragment is paused, so both
     * are recomputed each time it returns to the foreground.
     */
    @Override public final void onResume() {
        super.onResume();
        applyCardColors();
        refreshBatteryStats();
    }

    /**
     * Shows the pro badges only while BatteryPrefs reports the app as locked. Each badge gets a
     * rounded background in the theme's primary color with 8 dp corners. The small card is the
     * only card without a badge.
     */
    public final void applyCardColors() {
        boolean isPro = BatteryPrefs.isUnlocked();
        float cornerRadius = BatteryUtils.dpToPx(8);
        // requireView throws once the view is destroyed, so this method must run only between
        // onViewCreated and onDestroyView.
        var v = requireView();
        // colorPrimary is resolved from the view's theme, so badges follow the current light or
        // dark theme.
        int primaryColor = MaterialColors.getColor(v, com.google.android.material.R.attr.colorPrimary);

        if (binding != null) {
            binding.proMedium.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proMedium, primaryColor, cornerRadius);
            binding.proLarge.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proLarge, primaryColor, cornerRadius);
            binding.proTemperature.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proTemperature, primaryColor, cornerRadius);
            binding.proVoltage.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proVoltage, primaryColor, cornerRadius);
            binding.proCurrent.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proCurrent, primaryColor, cornerRadius);
            binding.proPower.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proPower, primaryColor, cornerRadius);
            binding.proHealth.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proHealth, primaryColor, cornerRadius);
            binding.proCurrentGraph.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proCurrentGraph, primaryColor, cornerRadius);
            binding.proPowerGraph.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proPowerGraph, primaryColor, cornerRadius);
            binding.proTemperatureGraph.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proTemperatureGraph, primaryColor, cornerRadius);
            binding.proCombinedGraph.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proCombinedGraph, primaryColor, cornerRadius);
            binding.proWattageVoltageGraph.setVisibility(!isPro ? View.VISIBLE : View.GONE);
            BatteryUtils.setCornerBackground(binding.proWattageVoltageGraph, primaryColor, cornerRadius);
        }
    }

    @SuppressWarnings("deprecation")
    public final void refreshBatteryStats() {
        Context context = requireContext();
        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing. It returns the
        // last sticky battery broadcast, or null if there is none.
        var batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        var batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

        // Falls back to -1 when the broadcast is missing. With the default scale of 100, the
        // percentage below then comes out as -1.
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100) : 100;
        // Normalizes the level to a 0–100 scale; for example, a level of 45 with a scale of 50
        // gives 90.
        int batteryPercent = Math.round((float) (level * 100) / scale);
        int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // A full battery counts as charging, so the charging branches below also see FULL.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int pluggedFlag = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        boolean isPlugged = pluggedFlag != 0;

        // Precedence runs full, then charging, then plugged but not charging (labelled by status
        // and a fast-charge check), then discharging.
        var chargingStatus = status == BatteryManager.BATTERY_STATUS_FULL ? getString(R.string.widget_full) : (isCharging ? getString(R.string.charging) : (isPlugged ? getString(BatteryStatusUtils.getChargingTypeRes(status, batteryStatus != null && ChargingUtils.isFastCharging(batteryStatus))) : getString(R.string.discharging)));

        // The broadcast reports tenths of a degree Celsius, so 315 becomes 31.5.
        double tempCelsius = (batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) : 0) / 10.0;
        // For example, 31.5°C becomes 88.7°F. String.format uses the default locale, so some
        // locales show a comma as the decimal separator.
        String temp = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit()) ? String.format("%.1f°F", (tempCelsius * 9 / 5) + 32) : String.format("%.1f°C", tempCelsius);

        // Without a broadcast, both voltages are 0, which makes power and voltage show as zero.
        int packVoltageMv = batteryStatus != null ? BatteryUtils.getPackVoltageMv(batteryStatus) : 0;
        int cellVoltageMv = batteryStatus != null ? BatteryUtils.getCellVoltageMv(batteryStatus) : 0;
        // The value from getCellVoltageMv is divided by 1000 and shown as volts. For example,
        // 3850 is displayed as "3.85V".
        double voltageVolts = cellVoltageMv / 1000.0;
        // Only the magnitude of the current is displayed and used below, so the sign convention of
        // the helper's result does not matter here.
        int currentMa = BatteryUtils.getCurrentMa(requireContext(), isCharging);
        int currentBase = Math.abs(currentMa);
        String currentStr = currentBase + " mA";
        // The magnitude of the current in mA is multiplied by the pack voltage in mV and divided
        // by 1e6. For example, 1500 × 4000 gives 6.0 W.
        double powerWatts = currentBase * packVoltageMv / 1e6;
        String fmt2 = "%.2fV";
        String voltage = String.format(fmt2, voltageVolts);
        String powerStr = String.format("%.1fW", powerWatts);
        // Combines both readings for the medium card, for example "1500 mA | 6.0W".
        String speed = currentStr + " | " + powerStr;

        String health;
        // Any health code not listed below, including a missing broadcast, is shown as unknown.
        int h = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN) : BatteryManager.BATTERY_HEALTH_UNKNOWN;
        health = switch (h) {
            case BatteryManager.BATTERY_HEALTH_GOOD -> getString(R.string.good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT -> getString(R.string.overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD -> getString(R.string.dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> getString(R.string.over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ->
                    getString(R.string.unspecified_failure);
            case BatteryManager.BATTERY_HEALTH_COLD -> getString(R.string.cold);
            default -> getString(R.string.unknown);
        };

        // Read again with -1 as the default. Both -1 and the 0 used above match no plug type, so a
        // missing value shows as not plugged.
        int plug = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
        String plugged = switch (plug) {
            case BatteryManager.BATTERY_PLUGGED_AC -> getString(R.string.widget_ac);
            case BatteryManager.BATTERY_PLUGGED_USB -> getString(R.string.widget_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS -> getString(R.string.widget_wireless);
            default -> getString(R.string.widget_not_plugged);
        };

        // Stays empty when no estimate is possible, which blanks the time fields on the cards.
        String time = "";
        // A percentage of 100 or more is treated as full, even if the status does not say so.
        if (status == BatteryManager.BATTERY_STATUS_FULL || batteryPercent >= 100) {
            time = getString(R.string.widget_ready_to_use);
        } else if (isCharging) {
            int absCurrent = Math.abs(currentMa);
            if (batteryPercent < 100) {
                long computed;
                // From API 28, the system's own estimate is preferred. It is given in milliseconds
                // and is not positive when the system has none, so such values fall through to the
                // counter-based estimate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && (computed = batteryManager.computeChargeTimeRemaining()) > 0) {
                    long secs = computed / 1000;
                    time = formatDuration(getString(R.string.widget_time_to_full), secs);
                } else if (absCurrent > 0 && !BatteryPrefs.isCounterSuspect() && BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                    long cc = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                    // Extrapolates full capacity from the counter at the current percentage. For
                    // example, 2,000,000 at 50% gives 4,000,000, and the remaining 50% is then
                    // 2,000,000. A percentage of 0 yields 0, and so no estimate.
                    long estMax = batteryPercent > 0 ? (cc * 100) / batteryPercent : 0;
                    long rem = (estMax * (100 - batteryPercent)) / 100;
                    // The remaining charge is scaled by the stored multiplier before being treated
                    // as milliseconds.
                    long remMs = BatteryUtils2.scaleDuration(rem, BatteryPrefs.getChargeCounterMultiplier());
                    long secs = remMs / 1000;
                    if (secs > 0) {
                        // Divides the remaining amount by the current and converts to seconds. For
                        // example, 2000 over 1000 mA gives 7200 s before correction.
                        double baseSecs = ((double) secs / absCurrent) * 3600;
                        // The correction factor depends on the base estimate, the percentage and
                        // the plug type.
                        long corrected = (long) (baseSecs * BatteryUtils.getCorrectionFactor(baseSecs, batteryPercent, plug));
                        time = formatDuration(getString(R.string.widget_time_to_full), corrected);
                    }
                }
            }
        } else {
            // Discharging uses the same preconditions. The full charge counter, when BatteryUtils2
            // accepts it as valid, is treated as the remaining charge.
            int absCurrent = Math.abs(currentMa);
            if (absCurrent > 0 && !BatteryPrefs.isCounterSuspect() && BatteryPrefs.isChargeCounterMultiplierInitialized()) {
                long cc = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
                if (BatteryUtils2.isValid(cc)) {
                    long remMs = BatteryUtils2.scaleDuration(cc, BatteryPrefs.getChargeCounterMultiplier());
                    // For example, a scaled value of 3,000,000 ms with 500 mA becomes 3000 / 500 ×
                    // 3600 = 21600 s, shown as "6h 0m".
                    long secs = (long) ((remMs / 1000.0 / absCurrent) * 3600);
                    time = formatDuration(getString(R.string.widget_time_remaining_suffix), secs);
                }
            }
        }

        // The small card shows only percentage, status and time estimate.
        if (binding != null) {
            var smallCard = binding.cardSmall;
            // findViewById searches only inside this card, which lets every card reuse the same
            // child ids.
            var tvPercent = smallCard.findViewById(R.id.tv_battery_percent);
            if (tvPercent != null) {
                ((TextView) tvPercent).setText(batteryPercent + "%");
            }
            var tvStatus = smallCard.findViewById(R.id.tv_charging_status);
            if (tvStatus != null) {
                ((TextView) tvStatus).setText(chargingStatus);
            }
            var tvTime = smallCard.findViewById(R.id.tv_time_estimate);
            if (tvTime != null) {
                ((TextView) tvTime).setText(time);
            }
        }

        // The medium card adds temperature, voltage and the combined current and power string.
        if (binding != null) {
            var mediumCard = binding.cardMedium;
            var tvPercent = mediumCard.findViewById(R.id.tv_battery_percent);
            if (tvPercent != null) {
                ((TextView) tvPercent).setText(batteryPercent + "%");
            }
            var tvStatus = mediumCard.findViewById(R.id.tv_charging_status);
            if (tvStatus != null) {
                ((TextView) tvStatus).setText(chargingStatus);
            }
            var tvTime = mediumCard.findViewById(R.id.tv_time_estimate);
            if (tvTime != null) {
                ((TextView) tvTime).setText(time);
            }
            var tvTemp = mediumCard.findViewById(R.id.tv_temperature);
            if (tvTemp != null) {
                ((TextView) tvTemp).setText(temp);
            }
            var tvVolt = mediumCard.findViewById(R.id.tv_voltage);
            if (tvVolt != null) {
                ((TextView) tvVolt).setText(voltage);
            }
            var tvSpeed = mediumCard.findViewById(R.id.tv_charging_speed);
            if (tvSpeed != null) {
                ((TextView) tvSpeed).setText(speed);
            }
        }

        // The large card shows every reading, with current and power in separate fields, plus
        // health and plug type.
        if (binding != null) {
            var largeCard = binding.cardLarge;
            var tvPercent = largeCard.findViewById(R.id.tv_battery_percent);
            if (tvPercent != null) {
                ((TextView) tvPercent).setText(batteryPercent + "%");
            }
            var tvStatus = largeCard.findViewById(R.id.tv_charging_status);
            if (tvStatus != null) {
                ((TextView) tvStatus).setText(chargingStatus);
            }
            var tvTime = largeCard.findViewById(R.id.tv_time_estimate);
            if (tvTime != null) {
                ((TextView) tvTime).setText(time);
            }
            var tvTemp = largeCard.findViewById(R.id.tv_temperature);
            if (tvTemp != null) {
                ((TextView) tvTemp).setText(temp);
            }
            var tvVolt = largeCard.findViewById(R.id.tv_voltage);
            if (tvVolt != null) {
                ((TextView) tvVolt).setText(voltage);
            }
            var tvPowerNew = largeCard.findViewById(R.id.tv_power);
            if (tvPowerNew != null) {
                ((TextView) tvPowerNew).setText(powerStr);
            }
            var tvCurr = largeCard.findViewById(R.id.tv_current);
            if (tvCurr != null) {
                ((TextView) tvCurr).setText(currentStr);
            }
            var tvHealth = largeCard.findViewById(R.id.tv_health);
            if (tvHealth != null) {
                ((TextView) tvHealth).setText(health);
            }
            var tvPlugged = largeCard.findViewById(R.id.tv_plugged);
            if (tvPlugged != null) {
                ((TextView) tvPlugged).setText(plugged);
            }
        }

        // Each single-stat card shows its one value in a child with the shared tv_value id.
        if (binding != null) {
            var tempCard = binding.cardTemperature;
            var val = tempCard.findViewById(R.id.tv_value);
            if (val != null) {
                ((TextView) val).setText(temp);
            }
        }
        if (binding != null) {
            var voltCard = binding.cardVoltage;
            var val = voltCard.findViewById(R.id.tv_value);
            if (val != null) {
                ((TextView) val).setText(voltage);
            }
        }
        if (binding != null) {
            var currentCard = binding.cardCurrent;
            var val = currentCard.findViewById(R.id.tv_value);
            if (val != null) {
                ((TextView) val).setText(currentStr);
            }
        }
        if (binding != null) {
            var powerCard = binding.cardPower;
            var val = powerCard.findViewById(R.id.tv_value);
            if (val != null) {
                ((TextView) val).setText(powerStr);
            }
        }
        if (binding != null) {
            var healthCard = binding.cardHealth;
            var val = healthCard.findViewById(R.id.tv_value);
            if (val != null) {
                ((TextView) val).setText(health);
            }
        }
    }

    /**
     * Formats a duration as hours and minutes, or minutes only, or seconds only, followed by the
     * suffix. For example, 5430 gives "1h 30m", 125 gives "2m" and 45 gives "45s". Zero or a
     * negative value gives an empty string with no suffix.
     */
    public static String formatDuration(String suffix, long totalSeconds) {
        if (totalSeconds >= 3600) {
            long h = totalSeconds / 3600;
            // Takes the minutes left over within the hour; remaining seconds are dropped.
            long m = (totalSeconds % 3600) / 60;
            return new StringBuilder().append(h).append("h ").append(m).append("m ").append(suffix).toString();
        }
        if (totalSeconds >= 60) {
            // Between one minute and one hour, leftover seconds are dropped, so 119 shows as "1m".
            return (totalSeconds / 60) + "m " + suffix;
        }
        if (totalSeconds > 0) {
            return totalSeconds + "s " + suffix;
        }
        return "";
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed views; later calls to the other methods then
        // see null and skip their view work.
        binding = null;
    }

    // Placeholder readings used to draw the graph previews
    public static List<Float> sampleData() {
        // Thirty values, with two spikes and a flat tail, feed the current, power and combined
        // graph previews.
        return Arrays.asList(new Float[]{55f, 52f, 58f, 60f, 90f, 240f, 430f, 470f, 360f, 160f, 80f, 70f, 130f, 300f, 450f, 380f, 170f, 80f, 60f, 64f, 61f, 58f, 62f, 60f, 63f, 59f, 61f, 60f, 62f, 60f});
    }

    /**
     * Returns without drawing when the card is null or has no iv_graph child.
     */
    public static void drawStatGraph(MaterialCardView card, int color, List<Float> data, String unit, boolean showDataLabels, int textSec, Context context) {
        if (card == null) return;
        ImageView iv = card.findViewById(R.id.iv_graph);
        if (iv == null) return;

        int tertiaryColor = context.getColor(R.color.widget_text_tertiary);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.outfit_regular);

        // A laid-out view with a nonzero size is drawn at once. A view still awaiting layout gets
        // a StatGraphLayoutListener with the same inputs instead. A laid-out view of zero size
        // gets neither.
        if (iv.isLaidOut() && !iv.isLayoutRequested()) {
            if (iv.getWidth() > 0 && iv.getHeight() > 0) {
                // Synthetic timestamps spaced 20 seconds apart, such as 0, 20000 and 40000 ms,
                // give the renderer an x axis.
                List<Long> timestamps = new ArrayList<>(data.size());
                for (int index = 0; index < data.size(); index++) {
                    timestamps.add(index * 20000L);
                }
                // The bitmap is rendered at the ImageView's exact pixel size.
                Bitmap result = LineGraphRenderer.render(iv.getWidth(), iv.getHeight(), data, timestamps, color, textSec, tertiaryColor, unit, showDataLabels, typeface);
                iv.setImageBitmap(result);
            }
        } else {
            iv.addOnLayoutChangeListener(new StatGraphLayoutListener(data, iv, color, textSec, tertiaryColor, unit, showDataLabels, typeface));
        }
    }

    /**
     * Builds one sample per sample-data value: time is the index in seconds, expressed in
     * milliseconds. Voltage cycles through six steps from 4300 to 4375 mV, and power is 4.3 ×
     * value / 1000, so a value of 470 gives 2.021.
     */
    public static void drawBatteryGraph(MaterialCardView card, Context context, int textSec, BatteryGraphRenderer.Metric metric, int metricColorId) {
        if (card == null) return;
        ImageView iv = card.findViewById(R.id.iv_graph);
        if (iv == null) return;

        int metricColor = context.getColor(metricColorId);
        int voltColor = context.getColor(R.color.series_voltage);
        int tertiaryColor = context.getColor(R.color.widget_text_tertiary);

        List<Float> data = sampleData();
        List<BatteryGraphRenderer.Sample> samples = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
        int i = 0;
        for (float val : data) {
            int next = i + 1;
            // An index can only go negative after int overflow, which a 30-item list never
            // reaches.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            float c = val;
            float mv = 4300 + (i % 6) * 15;
            float pw = 4.3f * c / 1e3f;
            samples.add(new BatteryGraphRenderer.Sample(i * 1000L, c, mv, pw));
            i = next;
        }

        if (iv.isLaidOut() && !iv.isLayoutRequested()) {
            if (iv.getWidth() > 0 && iv.getHeight() > 0) {
                // The renderer receives a copy of the sample list.
                Bitmap result = BatteryGraphRenderer.renderGraph(context, iv.getWidth(), iv.getHeight(), new ArrayList<>(samples), metric, metricColor, voltColor, textSec, tertiaryColor);
                iv.setImageBitmap(result);
            }
        } else {
            // The deferred path hands the listener the original sample list along with the same
            // colors and metric.
            iv.addOnLayoutChangeListener(new BatteryGraphLayoutListener(iv, context, samples, metric, metricColor, voltColor, textSec, tertiaryColor));
        }
    }
}
