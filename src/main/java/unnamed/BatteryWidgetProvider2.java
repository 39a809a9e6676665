/*
 * Base for home-screen battery widgets that show one reading and, while monitoring runs, a graph
 * of it. Subclasses choose the data type, layout, line color and how a sample maps to a plotted
 * value, and the base does the rest. onReceive hands selected broadcasts to a task on the shared
 * single-thread executor under goAsync. updateWidgets rebuilds every placed instance of the
 * concrete subclass. Graph bitmaps are sized from each instance's options by computeGraphSize and
 * drawn from the newest live samples, or from the stored history when fewer than two live samples
 * exist.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.widget.WidgetRealtimeService;
import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.widget.TemperatureGraphWidgetProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public abstract class BatteryWidgetProvider2 extends AppWidgetProvider {
    /**
     * Static, so every subclass shares one worker thread: refresh tasks from all providers run one
     * at a time, in the order they are submitted, off the main thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The switch follows BatteryDataType ordinals 0..4 (temperature, voltage, current, power,
     * health). Reordering the enum changes which label is shown. getClass() throws if a string is
     * null.
     */
    public final String getLabel(Context context) {
        String string;
        switch (getDataType().ordinal()) {
            case 0:
                string = context.getString(R.string.temperature);
                string.getClass();
                return string;
            case 1:
                string = context.getString(R.string.voltage);
                string.getClass();
                return string;
            case 2:
                string = context.getString(R.string.current);
                string.getClass();
                return string;
            case 3:
                string = context.getString(R.string.power);
                string.getClass();
                return string;
            case 4:
                string = context.getString(R.string.health);
                string.getClass();
                return string;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Chooses, by ordinal, which reading updateWidgets formats and which string getLabel returns.
     */
    public abstract BatteryDataType getDataType();

    /**
     * Inflated anew for each instance on every refresh; updateWidgets writes to widget_container,
     * tv_value, tv_label, iv_graph and tv_graph_hint in this layout.
     */
    public abstract int getLayoutId();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The realtime service keeps placed widgets fresh while charging.
        WidgetRealtimeService.WidgetServiceController.INSTANCE.startServiceIfWidgetsExist(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled arrives once the last instance of this provider is removed; the controller
        // then decides from the remaining widgets whether the service stops.
        WidgetRealtimeService.WidgetServiceController.INSTANCE.stopServiceIfNoWidgets(context);
    }

    /**
     * Line color for setLineGraph; the charging flag comes from the battery status read in
     * updateWidgets.
     */
    public abstract int getSeriesColor(Context context, boolean isCharging);

    /**
     * Below API 31 charging is a fixed green. From 31 it follows the system accent palette, taking
     * the lighter 200 shade when the uiMode night bits (mask 48) equal 32, which is dark mode, and
     * the 600 shade otherwise. Not charging is always red.
     */
    public static int defaultSeriesColor(Context context, boolean isCharging) {
        if (isCharging) {
            if (Build.VERSION.SDK_INT < 31) {
                return context.getColor(R.color.stat_green);
            }
            return context.getColor((context.getResources().getConfiguration().uiMode & 48) == 32 ? android.R.color.system_accent1_200 : android.R.color.system_accent1_600);
        }
        return context.getColor(R.color.stat_red);
    }

    /**
     * Sizes the graph bitmap in pixels from this instance's reported dp bounds. Missing options
     * default to 250 dp wide and 160 dp high, with floors of 120 and 80 dp. Then 28 dp and 58 dp
     * are taken off before converting, and the pixels are clamped to 120..1600 wide and 60..1400
     * high.
     */
    public static Pair<Integer, Integer> computeGraphSize(BatteryWidgetProvider2 batteryWidgetProvider2, Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        BaseBundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int sdkInt = Build.VERSION.SDK_INT;
        int minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 250);
        if (minWidth < 120) {
            minWidth = 120;
        }
        int maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight", 160);
        if (maxHeight < 80) {
            maxHeight = 80;
        }
        int width = RangesKt.coerceIn(BatteryUtils.dpToPx(minWidth - 28), 120, 1600);
        int height = RangesKt.coerceIn(BatteryUtils.dpToPx(maxHeight - 58), 60, 1400);
        // Byte budget for the bitmap, larger from API 28; a bitmap over it is scaled down below.
        long maxBytes = sdkInt >= 28 ? 4000000L : 700000L;
        long bytes = ((long) width * height) * 4; // 4 bytes per Color.ARGB_8888 pixel.
        if (bytes > maxBytes) {
            // Scaling both sides by the square root of the ratio keeps the aspect ratio and brings
            // the area to the budget. Example below API 28: 1000 x 800 px is 3,200,000 bytes, the
            // factor is sqrt(700000/3200000) ≈ 0.4677, giving 467 x 374, or 698,632 bytes.
            double sqrt = Math.sqrt((double) maxBytes / bytes);
            width = (int) (width * sqrt);
            height = (int) (height * sqrt);
            // The floors are applied after scaling, so the minimum size wins over the byte budget.
            if (width < 120) {
                width = 120;
            }
            if (height < 60) {
                height = 60;
            }
        }
        return new Pair<>(Integer.valueOf(width), Integer.valueOf(height));
    }

    /**
     * Identity by default; an override converts units and is applied after getReadingValue or
     * getRecordValue in setLineGraph.
     */
    public float convertValue(float f) {
        return f;
    }

    /**
     * Passed to LineGraphRenderer as the subtitle; empty by default.
     */
    public String getUnit(Context context) {
        return "";
    }

    /**
     * Plotted value for a live sample from SampleStore's in-memory list.
     */
    public abstract float getReadingValue(SampleStore.Sample reading);

    /**
     * Plotted value for a sample loaded through SampleStore.load.
     */
    public abstract float getRecordValue(SampleStore.Sample record);

    /** Hook for a second series drawn after the widget's own line (combined graphs). */
    public void addExtraSeries(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, boolean isCharging) {
    }

    /** The newest live readings (the service's in-memory samples), at most max of them. */
    public static ArrayList<SampleStore.Sample> recentReadings(int max) {
        ArrayList<SampleStore.Sample> all = SampleStore.INSTANCE.getSamples();
        // With max or fewer samples, the list from getSamples is returned as is. With more, a new
        // list holds the last max of them; for example, 450 samples and max 300 give entries 150
        // through 449.
        return all.size() <= max ? all : new ArrayList<>(all.subList(all.size() - max, all.size()));
    }

    /**
     * Draws current (or power) and voltage together. Live samples are used when there are at
     * least two, since a line needs two points. Otherwise persisted samples are used.
     */
    public final void addSeries(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, BatteryGraphRenderer.Metric metric, int colorRes) {
        List<SampleStore.Sample> stored;
        ArrayList<BatteryGraphRenderer.Sample> arrayList;
        Pair<Integer, Integer> computeGraphSize = BatteryWidgetProvider2.computeGraphSize(this, context, appWidgetManager, appWidgetId);
        int width = computeGraphSize.getFirst().intValue();
        int height = computeGraphSize.getSecond().intValue();
        ArrayList<SampleStore.Sample> liveSamples = recentReadings(300);
        // Either the live list or the persisted history is drawn, never a merge of the two; a
        // single live sample is not enough.
        if (liveSamples.size() >= 2) {
            stored = liveSamples;
        } else {
            synchronized (SampleStore.LOCK) {
                stored = SampleStore.load(context);
            }
        }
        arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stored, 10));
        for (SampleStore.Sample sample : stored) {
            // Each renderer sample carries timestamp, current, voltage and power; metric is passed
            // separately to renderGraph.
            arrayList.add(new BatteryGraphRenderer.Sample(sample.timestamp, sample.current, sample.voltage, sample.power));
        }
        int color = context.getColor(colorRes);
        int color2 = context.getColor(R.color.series_voltage);
        int color3 = context.getColor(R.color.widget_text_tertiary);
        // The grid color is the tertiary text color at alpha 30 of 255; the same color at full
        // alpha is passed last.
        Bitmap bitmap = BatteryGraphRenderer.renderGraph(context, width, height, arrayList, metric, color, color2, ColorUtils.setAlphaComponent(color3, 30), color3);
        if (bitmap != null) {
            remoteViews.setViewVisibility(R.id.iv_graph, 0);
            remoteViews.setImageViewBitmap(R.id.iv_graph, bitmap);
            return;
        }
        // A null bitmap leaves iv_graph INVISIBLE (4), which keeps its space in the layout, unlike
        // GONE.
        remoteViews.setViewVisibility(R.id.iv_graph, 4);
    }

    /**
     * Draws this widget's own metric. Each value passes through getReadingValue or getRecordValue,
     * then convertValue.
     */
    public void setLineGraph(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, boolean isCharging) {
        List<SampleStore.Sample> stored;
        ArrayList arrayList;
        Pair<Integer, Integer> computeGraphSize = BatteryWidgetProvider2.computeGraphSize(this, context, appWidgetManager, appWidgetId);
        int width = computeGraphSize.getFirst().intValue();
        int height = computeGraphSize.getSecond().intValue();
        ArrayList liveSamples = recentReadings(300);
        if (liveSamples.size() >= 2) {
            Iterable iterable2 = liveSamples;
            arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
            Iterator it = iterable2.iterator();
            while (it.hasNext()) {
                SampleStore.Sample liveSample = (SampleStore.Sample) it.next();
                // Live samples go through getReadingValue and stored ones below through
                // getRecordValue; both then pass through convertValue.
                arrayList.add(new Pair<>(liveSample.timestamp, Float.valueOf(convertValue(getReadingValue(liveSample)))));
            }
        } else {
            synchronized (SampleStore.LOCK) {
                stored = SampleStore.load(context);
            }
            arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(stored, 10));
            for (Object item : stored) {
                SampleStore.Sample storedSample = (SampleStore.Sample) item;
                arrayList.add(new Pair<>(storedSample.timestamp, Float.valueOf(convertValue(getRecordValue(storedSample)))));
            }
        }
        int textColor = getSeriesColor(context, isCharging);
        int gridColor = ColorUtils.setAlphaComponent(context.getColor(R.color.widget_text_tertiary), 30);
        // values and timestamps are parallel lists in point order, so index i in one matches index
        // i in the other.
        ArrayList<Float> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (Object point : arrayList) {
            values.add(Float.valueOf(((Number) ((Pair) point).getSecond()).floatValue()));
        }
        ArrayList<Long> timestamps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (Object point : arrayList) {
            timestamps.add(Long.valueOf(((Number) ((Pair) point).getFirst()).longValue()));
        }
        int color = context.getColor(R.color.widget_text_tertiary);
        String subtitle = getUnit(context);
        // True for every subclass except TemperatureGraphWidgetProvider.
        boolean isNotTemperature = !(this instanceof TemperatureGraphWidgetProvider);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.outfit_regular);
        Bitmap bitmapC = LineGraphRenderer.render(width, height, values, timestamps, textColor, gridColor, color, subtitle, isNotTemperature, typeface);
        if (bitmapC != null) {
            remoteViews.setViewVisibility(R.id.iv_graph, 0);
            remoteViews.setImageViewBitmap(R.id.iv_graph, bitmapC);
            return;
        }
        remoteViews.setViewVisibility(R.id.iv_graph, 4);
    }

    public final void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // getClass() resolves to the concrete subclass, so only that provider's instances are
        // updated, not those of other subclasses of this base.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, (Class<?>) BatteryWidgetProvider2.this.getClass()));
        appWidgetIds.getClass();
        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews per instance replaces the whole widget in updateAppWidget, so
            // every view property has to be set on each pass.
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());

            views.setInt(R.id.widget_container, "setBackgroundResource", R.drawable.widget_bg_rounded);

            views.setTextColor(R.id.tv_value, context.getColor(R.color.widget_text_primary));
            views.setTextColor(R.id.tv_label, context.getColor(R.color.widget_text_tertiary));

            // Locked: shows the pro text and hides both graph and hint, but the container click
            // set below still opens MainActivity.
            if (!BatteryPrefs.isUnlocked()) {
                views.setTextViewText(R.id.tv_value, context.getString(R.string.pro));
                views.setTextViewText(R.id.tv_label, context.getString(R.string.widget_tap_to_unlock));
                views.setViewVisibility(R.id.iv_graph, View.GONE);
                views.setViewVisibility(R.id.tv_graph_hint, View.GONE);
            } else {
                Pair<String, String> uiState = null;
                Intent intent = null;
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // A null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
                    // without registering anything. Any exception is swallowed and leaves intent
                    // null, which shows "--".
                    Intent intent2 = context.registerReceiver(null, filter);
                    intent = intent2;
                } catch (Exception e) {
                }
                if (intent == null) {
                    uiState = new Pair<String, String>("--", getLabel(context));
                } else {
                    int status = intent.getIntExtra("status", -1);
                    // Status 2 and 5 are BatteryManager's charging and full codes; both count as
                    // charging here.
                    boolean isCharging = status == 2 || status == 5;
                    switch (getDataType().ordinal()) {
                        case 0: // Temperature
                            // A missing temperature extra defaults to 0 before normalization.
                            double temperatureC = BatteryUtils.normalizeTemperature(intent.getIntExtra("temperature", 0));
                            String temp;
                            if ("fahrenheit".equals(BatteryPrefs.getTemperatureUnit())) {
                                // Example: 31.5 °C gives 31.5 * 9 / 5 + 32 = 88.7, shown as
                                // 88.7°F.
                                double fahrenheit = (temperatureC * 9.0d) / 5.0d + 32.0d;
                                // String.format without a Locale uses the default locale, so the
                                // decimal separator can be a comma.
                                temp = String.format("%.1f\u00b0F", Arrays.copyOf(new Object[]{Double.valueOf(fahrenheit)}, 1));
                            } else {
                                temp = String.format("%.1f\u00b0C", Arrays.copyOf(new Object[]{Double.valueOf(temperatureC)}, 1));
                            }
                            uiState = new Pair<String, String>(temp, getLabel(context));
                            break;
                        case 1: // Voltage
                            // Millivolts to volts; for example, 4123 mV shows as 4.12V.
                            double voltageV = BatteryUtils.getVoltageMv(intent) / 1000.0;
                            uiState = new Pair<String, String>(String.format("%.2fV", Arrays.copyOf(new Object[]{Double.valueOf(voltageV)}, 1)), getLabel(context));
                            break;
                        case 2: // Current
                            // abs drops the sign, so charging and discharging currents of the same
                            // size look the same.
                            int currentMa = Math.abs(BatteryUtils.getCurrentMa(context, isCharging));
                            uiState = new Pair<String, String>(currentMa + " mA", getLabel(context));
                            break;
                        case 3: // Power
                            int voltageMv = BatteryUtils.getVoltageMv(intent);
                            // mA times mV is microwatts, and dividing by 1,000,000 gives watts;
                            // for example, 1500 mA at 4000 mV is 6.0W.
                            double powerW = (Math.abs(BatteryUtils.getCurrentMa(context, isCharging)) * voltageMv) / 1000000.0d;
                            uiState = new Pair<String, String>(String.format("%.1fW", Arrays.copyOf(new Object[]{Double.valueOf(powerW)}, 1)), getLabel(context));
                            break;
                        case 4: // Health
                            uiState = new Pair<String, String>("--", getLabel(context));
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                }
                // uiState is set on every path that reaches here; the default branch throws
                // instead.
                String value = uiState.getFirst();
                String label = uiState.getSecond();
                views.setTextViewText(R.id.tv_value, value);
                views.setTextViewText(R.id.tv_label, label);
                // Without the monitoring service no graph is drawn; the hint opens MainActivity
                // with ENABLE_MONITORING set.
                if (!BatteryUtils.isServiceRunning(context)) {
                    views.setViewVisibility(R.id.iv_graph, 8); // View.GONE
                    views.setViewVisibility(R.id.tv_graph_hint, 0); // View.VISIBLE
                    Intent intent3 = new Intent(context, MainActivity.class)
                            .putExtra("com.prilanix.batterymeter.ENABLE_MONITORING", true);
                    intent3.getClass();
                    // Request code 1 keeps this PendingIntent apart from the container's, which
                    // uses 0. Extras alone do not distinguish PendingIntents for the same
                    // component.
                    views.setOnClickPendingIntent(R.id.tv_graph_hint, PendingIntent.getActivity(context, 1, intent3, 201326592));
                } else {
                    views.setViewVisibility(R.id.tv_graph_hint, 8); // View.GONE
                    // The battery status is read again for the graph; if that read fails, status
                    // stays -1 and the graph is drawn as not charging.
                    int status = -1;
                    Intent intent2 = null;
                    try {
                        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                        Intent intent3 = context.registerReceiver(null, filter);
                        intent2 = intent3;
                    } catch (Exception e) {
                    }
                    if (intent2 != null) {
                        status = intent2.getIntExtra("status", -1);
                    }
                    boolean isCharging = status == 2 || status == 5;
                    // The base line is set first and an addExtraSeries override runs after it, so
                    // any iv_graph bitmap the override sets is applied last.
                    setLineGraph(context, appWidgetManager, appWidgetId, views, isCharging);
                    addExtraSeries(context, appWidgetManager, appWidgetId, views, isCharging);
                }
            }
            // Set on every path, including the locked one.
            views.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 201326592));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        // A switch on a null String throws, so a null action goes straight to super.
        if (action != null) {
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                case Intent.ACTION_POWER_DISCONNECTED:
                case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                case AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED:
                case Intent.ACTION_CONFIGURATION_CHANGED:
                case "com.prilanix.batterymeter.ACTION_WIDGET_UPDATE": {
                    // goAsync lets the work outlive onReceive. The broadcast stays active until
                    // pendingResult.finish() is called, so the result is handed to the task.
                    PendingResult pendingResult = goAsync();
                    final Runnable widgetUpdateTask = new ReceiverTask(this, context, pendingResult, 1);
                    executor.execute(widgetUpdateTask);
                    return;
                }
            }
        }
        // Because ACTION_APPWIDGET_UPDATE is caught above, super never dispatches it to onUpdate;
        // other actions, such as enable and disable, reach onEnabled and onDisabled through here.
        super.onReceive(context, intent);
    }
}
