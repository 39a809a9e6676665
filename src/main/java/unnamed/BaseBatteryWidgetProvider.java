/*
 * Draws each placed battery widget from the sticky battery broadcast: the percent as text and as a
 * 0-100 bar, plus a charging or discharging label. Refreshes come from the system's update
 * broadcasts and, through onReceive, from power connect and disconnect, configuration changes and
 * the app's widget update action. Each one reaches onUpdate, which calls updateWidget for every
 * id. Placing the first widget starts the realtime service, and removing the last one asks it to
 * stop.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.widget.WidgetRealtimeService;
import com.prilanix.batterymeter.ui.activities.MainActivity;

/**
 * Base of the small, medium and large battery widgets: the charge level, a bar, and whether the
 * battery is charging, from the sticky battery broadcast. Subclasses only pick the size.
 */
public abstract class BaseBatteryWidgetProvider extends AppWidgetProvider {
    /**
     * Gives the layout id for every RemoteViews this provider builds.
     */
    public abstract WidgetSize getWidgetSize();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The realtime service keeps placed widgets fresh while charging.
        WidgetRealtimeService.WidgetServiceController.INSTANCE.startServiceIfWidgetsExist(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last widget of this provider is removed.
        WidgetRealtimeService.WidgetServiceController.INSTANCE.stopServiceIfNoWidgets(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super first handles the standard widget broadcasts. The switch below only adds refreshes
        // for power, configuration and the app's own update action, and returns on any other
        // action.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
            case Intent.ACTION_CONFIGURATION_CHANGED:
            case "com.prilanix.batterymeter.ACTION_WIDGET_UPDATE":
                break;
            default:
                return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getClass() is the concrete subclass, so only widgets of the size that got the broadcast
        // are refreshed.
        onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            updateWidget(context, manager, widgetId);
        }
    }

    public final void updateWidget(Context context, AppWidgetManager manager, int widgetId) {
        // A new RemoteViews each time, so each branch below must set the level text, the bar and
        // the status.
        RemoteViews views = new RemoteViews(context.getPackageName(), getWidgetSize().layoutId);
        views.setInt(R.id.widget_container, "setBackgroundResource", R.drawable.widget_bg_rounded);
        Intent battery;
        try {
            // A null receiver only reads the sticky ACTION_BATTERY_CHANGED intent and registers
            // nothing. A failure or a missing broadcast falls to the placeholder branch.
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            battery = null;
        }
        if (battery == null) {
            views.setTextViewText(R.id.tv_level, "--");
            views.setProgressBar(R.id.pb_level, 100, 0, false);
            views.setTextViewText(R.id.tv_status, "");
        } else {
            int level = battery.getIntExtra("level", -1);
            int scale = battery.getIntExtra("scale", 100);
            // Example: level 45 of scale 50 gives round(90.0) = 90%. A missing level (-1) or a
            // scale of 0 or less shows 0 rather than dividing by zero or going negative.
            int percent = level < 0 || scale <= 0 ? 0 : Math.round(level * 100f / scale);
            int status = battery.getIntExtra("status", -1);
            // BatteryManager status 2 is charging and 5 is full.
            boolean charging = status == 2 || status == 5;
            views.setTextViewText(R.id.tv_level, percent + "%");
            views.setProgressBar(R.id.pb_level, 100, percent, false);
            views.setTextViewText(R.id.tv_status, context.getString(charging ? R.string.widget_charging : R.string.widget_discharging));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT gives all these widgets one shared PendingIntent
        // that opens MainActivity.
        views.setOnClickPendingIntent(R.id.widget_container,
                PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Replaces the widget's whole view with the one just built.
        manager.updateAppWidget(widgetId, views);
    }
}
