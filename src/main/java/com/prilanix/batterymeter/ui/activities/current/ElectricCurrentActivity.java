/*
 * Shows battery current readings for one phase, charging or discharging, as live values, window
 * statistics and a history chart. onStart binds to BatteryService and, once connected, registers
 * this activity as a listener; onStop removes the listener and unbinds. Each current reading from
 * the service, and each resume, calls refreshUi, which rebuilds the whole screen from SampleStore.
 * The phase, the time window and the series flags are fields that refreshUi reads on every pass.
 * onCreate must finish first, because refreshUi relies on the binding it builds.
 */
package com.prilanix.batterymeter.ui.activities.current;

import kotlin.math.MathKt;
import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBindings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.views.CurrentHistoryChartView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityElectricCurrentBinding;
import unnamed.BaseActivity;
import unnamed.BatteryServiceBinder;
import unnamed.BatteryServiceListener;
import unnamed.ButtonClickListener;
import unnamed.InfoBannerClickListener;
import unnamed.NavigationClickListener;
import unnamed.PhaseToggleListener;
import unnamed.ColorHarmonizer;
import unnamed.CurrentIntervalToggleListener;
import unnamed.SampleStore;
import unnamed.SampleStore.Sample;
import unnamed.BatteryUtils;

public final class ElectricCurrentActivity extends BaseActivity implements BatteryServiceListener {

    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_MODE;

    /**
     * Assigned only once every required view has been found in onCreate; refreshUi dereferences it
     * without a check.
     */
    public ActivityElectricCurrentBinding binding;

    /**
     * Phase whose samples are shown. The default true is replaced in onCreate by the intent extra
     * or by the phase of the latest stored sample.
     */
    public boolean charging = true;
    /**
     * 10 * 60 * 1000 = 600,000 ms, matching btn10m, which onCreate checks by default. The
     * statistics cover only samples this many milliseconds or less before the newest sample.
     */
    public long timeWindow = 10 * 60 * 1000L;
    
    /**
     * Copied into the legend visibility and the chart on every refresh; by default only the
     * current series is on.
     */
    public boolean showCurrent = true;
    public boolean showVoltage;
    public boolean showPower;
    public boolean showGrid;

    /**
     * Set on connect, cleared on disconnect and in onStop. While it is non-null, this activity is
     * registered as a listener on it.
     */
    public BatteryService boundService;
    /**
     * True only when bindService succeeded, so onStop calls unbindService only for a binding that
     * exists.
     */
    public boolean isBound;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // getClass on a null argument throws NullPointerException, so these lines act as
            // non-null checks.
            name.getClass();
            service.getClass();
            
            // The cast requires the service's binder to be a BatteryServiceBinder. serviceRef may
            // yield null, in which case no listener is added.
            final BatteryServiceBinder binder = (BatteryServiceBinder) service;
            boundService = binder.serviceRef.get();
            if (boundService != null) {
                boundService.addListener(ElectricCurrentActivity.this);
            }
        }

        
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            name.getClass();
            // Only the reference is cleared; isBound stays true, so onStop still unbinds.
            boundService = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        View root = getLayoutInflater().inflate(R.layout.activity_electric_current, null, false);
        int missingId;
        // Looks up every view of the layout; the first one that is missing is reported by its resource name
        bind:
        {
            // missingId is set before each lookup so that a break names the view that failed. The
            // range and phase buttons and tvUnit are checked for presence but not handed to the
            // binding.
            missingId = R.id.btn10m;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btn10m) == null) break bind;
            missingId = R.id.btn1h;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btn1h) == null) break bind;
            missingId = R.id.btn1m;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btn1m) == null) break bind;
            missingId = R.id.btn6h;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btn6h) == null) break bind;
            missingId = R.id.btnCharging;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btnCharging) == null) break bind;
            missingId = R.id.btnDischarging;
            if ((MaterialButton) ViewBindings.findChildViewById(root, R.id.btnDischarging) == null) break bind;
            missingId = R.id.btnSettings;
            ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(root, R.id.btnSettings);
            if (btnSettings == null) break bind;
            missingId = R.id.chart;
            CurrentHistoryChartView chart = (CurrentHistoryChartView) ViewBindings.findChildViewById(root, R.id.chart);
            if (chart == null) break bind;
            missingId = R.id.dotCurrent;
            View dotCurrent = ViewBindings.findChildViewById(root, R.id.dotCurrent);
            if (dotCurrent == null) break bind;
            missingId = R.id.dotPower;
            View dotPower = ViewBindings.findChildViewById(root, R.id.dotPower);
            if (dotPower == null) break bind;
            missingId = R.id.dotVoltage;
            View dotVoltage = ViewBindings.findChildViewById(root, R.id.dotVoltage);
            if (dotVoltage == null) break bind;
            missingId = R.id.infoBanner;
            MaterialCardView infoBanner = (MaterialCardView) ViewBindings.findChildViewById(root, R.id.infoBanner);
            if (infoBanner == null) break bind;
            missingId = R.id.legendCurrent;
            LinearLayout legendCurrent = (LinearLayout) ViewBindings.findChildViewById(root, R.id.legendCurrent);
            if (legendCurrent == null) break bind;
            missingId = R.id.legendPower;
            LinearLayout legendPower = (LinearLayout) ViewBindings.findChildViewById(root, R.id.legendPower);
            if (legendPower == null) break bind;
            missingId = R.id.legendVoltage;
            LinearLayout legendVoltage = (LinearLayout) ViewBindings.findChildViewById(root, R.id.legendVoltage);
            if (legendVoltage == null) break bind;
            missingId = R.id.phaseToggle;
            MaterialButtonToggleGroup phaseToggle = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(root, R.id.phaseToggle);
            if (phaseToggle == null) break bind;
            missingId = R.id.rangeToggle;
            MaterialButtonToggleGroup rangeToggle = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(root, R.id.rangeToggle);
            if (rangeToggle == null) break bind;
            missingId = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break bind;
            missingId = R.id.tvAvg;
            TextView tvAvg = (TextView) ViewBindings.findChildViewById(root, R.id.tvAvg);
            if (tvAvg == null) break bind;
            missingId = R.id.tvMax;
            TextView tvMax = (TextView) ViewBindings.findChildViewById(root, R.id.tvMax);
            if (tvMax == null) break bind;
            missingId = R.id.tvMin;
            TextView tvMin = (TextView) ViewBindings.findChildViewById(root, R.id.tvMin);
            if (tvMin == null) break bind;
            missingId = R.id.tvSub;
            TextView tvSub = (TextView) ViewBindings.findChildViewById(root, R.id.tvSub);
            if (tvSub == null) break bind;
            missingId = R.id.tvUnit;
            if ((TextView) ViewBindings.findChildViewById(root, R.id.tvUnit) == null) break bind;
            missingId = R.id.tvValue;
            TextView tvValue = (TextView) ViewBindings.findChildViewById(root, R.id.tvValue);
            if (tvValue == null) break bind;

            LinearLayout rootLayout = (LinearLayout) root;
            binding = new ActivityElectricCurrentBinding(rootLayout, btnSettings, chart, dotCurrent, dotPower,
                    dotVoltage, infoBanner, legendCurrent, legendPower, legendVoltage, phaseToggle, rangeToggle,
                    toolbar, tvAvg, tvMax, tvMin, tvSub, tvValue);
            // The content view is set only after the binding exists, so later steps can use
            // binding fields.
            setContentView(rootLayout);

            binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

            final Intent intent = getIntent();
            Sample sample = SampleStore.INSTANCE.getLatest();
            // The extra takes priority. Without it, the phase of the newest stored sample is used,
            // and with an empty store, charging.
            charging = intent.getBooleanExtra("extra_charging", sample != null ? sample.charging : true);
            
            // The voltage and power dots do not depend on phase, so their colors are set once
            // here; the current dot is recolored in refreshUi.
            BatteryUtils.setCornerBackground(binding.dotVoltage,
                    ColorHarmonizer.harmonize(this, getColor(R.color.series_voltage)), BatteryUtils.dpToPx(100));
            BatteryUtils.setCornerBackground(binding.dotPower,
                    ColorHarmonizer.harmonize(this, getColor(R.color.stat_blue)), BatteryUtils.dpToPx(100));

            // The listeners are added before the check calls below, so those initial selections
            // also reach them.
            binding.phaseToggle.addOnButtonCheckedListener(new PhaseToggleListener(this));
            binding.rangeToggle.addOnButtonCheckedListener(new CurrentIntervalToggleListener(this));
            binding.btnSettings.setOnClickListener(new ButtonClickListener(1, this));
            binding.infoBanner.setOnClickListener(new InfoBannerClickListener(this, 1));

            binding.phaseToggle.check(charging ? R.id.btnCharging : R.id.btnDischarging);
            binding.rangeToggle.check(R.id.btn10m);
            return;
        }
        // Reached only through a break. It throws with the resource name of the first missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Rebuilds every label and the chart from SampleStore. Only samples of the current phase are
     * used, and the newest one (the store keeps them oldest first) is taken as the live reading.
     */
    public final void refreshUi() {
        // Green while charging, red otherwise, harmonized. The same color is used for the value
        // text, the current dot and the chart's current series.
        int statColor = charging ? getColor(R.color.stat_green) : getColor(R.color.stat_red);
        int dynamicColor = ColorHarmonizer.harmonize(this, statColor);

        final ArrayList allSamples = SampleStore.INSTANCE.getSamples();
        ArrayList<Sample> filtered = new ArrayList<>();

        for (Object next : allSamples) {
            if (((Sample) next).charging == charging) {
                filtered.add((Sample) next);
            }
        }

        // Null when no stored sample matches the phase, which selects the placeholder texts below.
        Sample activeSample = CollectionsKt.lastOrNull(filtered);

        binding.tvValue.setTextColor(dynamicColor);
        
        BatteryUtils.setCornerBackground(binding.dotCurrent, dynamicColor, BatteryUtils.dpToPx(100));

        if (activeSample != null) {
            // The magnitude is shown with its sign dropped, for example -1234.6 mA displays as
            // 1235.
            binding.tvValue.setText(String.valueOf(MathKt.roundToInt(Math.abs(activeSample.current))));
            // %d requires voltage to be an integral type. For example, power -3.456 and voltage
            // 4012 give "3.5 W • 4012 mV".
            binding.tvSub.setText(String.format(Locale.getDefault(), "%.1f W • %d mV", Math.abs(activeSample.power), activeSample.voltage));
        } else {
            binding.tvValue.setText("--");
            binding.tvSub.setText("-- W • -- mV");
        }

        final long latestTimestamp = activeSample != null ? activeSample.timestamp : 0L;
        // The window is anchored at the newest sample's timestamp, not at the current time. For
        // example, newest 1,000,000 ms minus 600,000 gives a cutoff of 400,000, and samples at or
        // after it are kept. With no sample, filtered is empty, so the cutoff does not matter.
        final long cutoff = latestTimestamp - timeWindow;

        final ArrayList<Sample> windowSamples = new ArrayList<>();
        for (Object next : filtered) {
            if (((Sample) next).timestamp >= cutoff) windowSamples.add((Sample) next);
        }

        ArrayList<Float> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(windowSamples, 10));

        for (Object sample : windowSamples) {
            values.add(Math.abs(((Sample) sample).current));
        }

        // The average is taken over absolute currents. An empty window yields null, which
        // formatCurrent shows as "-- mA".
        binding.tvAvg.setText(formatCurrent(values.isEmpty() ? null : CollectionsKt.averageOfFloat(values)));

        Float max = CollectionsKt.maxOrNull(values);
        // Widened to double because formatCurrent takes a Double; a null max or min means an empty
        // window.
        binding.tvMax.setText(formatCurrent(max != null ? (double) max : null));

        Float min = CollectionsKt.minOrNull(values);
        binding.tvMin.setText(formatCurrent(min != null ? (double) min : null));

        binding.legendCurrent.setVisibility(showCurrent ? View.VISIBLE : View.GONE);
        binding.legendVoltage.setVisibility(showVoltage ? View.VISIBLE : View.GONE);
        binding.legendPower.setVisibility(showPower ? View.VISIBLE : View.GONE);
        // The info banner appears only in the charging phase.
        binding.infoBanner.setVisibility(charging ? View.VISIBLE : View.GONE);

        CurrentHistoryChartView chart = binding.chart;
        // The flags and color are set on the chart before setData.
        chart.showCurrent = showCurrent;
        chart.showVoltage = showVoltage;
        chart.showPower = showPower;
        chart.showGrid = showGrid;
        chart.currentColor = dynamicColor;
        chart.invalidate();
        // The chart receives every sample of the phase, not only those inside timeWindow that the
        // statistics use.
        binding.chart.setData(filtered);
    }

    @Override
    public final void onBatteryChanged(Intent intent) {
        // Only checks the intent for null; battery broadcasts do not redraw this screen.
        intent.getClass();
    }

    /**
     * Returns "-- mA" for null, otherwise the value rounded to whole milliamps in the default
     * locale, for example 1234.6 becomes "1235 mA".
     */
    public static String formatCurrent(Double value) {
        if (value == null) return "-- mA";
        return String.format(Locale.getDefault(), "%.0f", value.doubleValue()).concat(" mA");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws on resume so that samples stored while the screen was hidden appear.
        refreshUi();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(this, BatteryService.class);
        // BIND_AUTO_CREATE starts the service if needed. The listener is registered later, in
        // onServiceConnected, not here.
        if (bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            isBound = true;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isBound) {
            if (boundService != null) {
                // The listener is removed before unbinding so the service stops calling refreshUi
                // on a stopped activity.
                boundService.removeListener(this);
            }
            // Any exception from unbindService is swallowed so that onStop always resets the
            // fields below.
            try {
                unbindService(serviceConnection);
            } catch (Exception ignored) {
            }
            // Reset so the next onStart binds again from scratch.
            isBound = false;
            boundService = null;
        }
    }

    /** The service takes a sample with every current reading; the screen redraws from the store. */
    @Override
    public final void onCurrentChanged(int currentMa) {
        refreshUi();
    }

    public final void onSampleAdded(String timestamp, float voltage, boolean charging) {
        // Only checks timestamp for null; a new sample causes no redraw on its own.
        timestamp.getClass();
    }

    /**
     * No redraw here; the screen shows cleared data at the next current reading or resume.
     */
    public final void onDataCleared() {
    }

    public final void onWindowChanged(long cpuTime, long cpuPercent, boolean enabled) {
    }

    public final void onRangeChanged(int range) {
        // A range change redraws, like a new current reading does.
        refreshUi();
    }

    static {
        DEFAULT_MODE = 0;
    }
}
