/*
 * Renders home-screen widgets that each show one battery reading, with a subclass choosing the
 * reading through getDataType and the layout through getLayoutId. The system's onUpdate and
 * onReceive both lead to updateWidget. onReceive handles power connect and disconnect,
 * configuration changes and the app's own widget-update action. updateWidget rebuilds the whole
 * RemoteViews for one widget id and pushes it to AppWidgetManager. onEnabled and onDisabled run
 * when the first widget of a provider is placed and when the last is removed, and they start or
 * stop the realtime service. Readings come from the sticky battery broadcast, and only while
 * BatteryPrefs reports the app unlocked.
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

import java.util.Arrays;

public abstract class BatteryWidgetProvider extends AppWidgetProvider {
   public abstract BatteryDataType getDataType();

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
        // Called when the last widget of this provider goes away; stopServiceIfNoWidgets is left
        // to check whether widgets of other providers still need the service.
        WidgetRealtimeService.WidgetServiceController.INSTANCE.stopServiceIfNoWidgets(context);
    }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // super.onReceive runs first so the standard widget broadcasts still reach onUpdate,
      // onEnabled and onDisabled; the switch below only adds extra refreshes.
      super.onReceive(context, intent);
      String action = intent.getAction();
      if (action != null) {
         switch (action) {
            case "android.intent.action.ACTION_POWER_DISCONNECTED":
            case "com.prilanix.batterymeter.ACTION_WIDGET_UPDATE":
            case "android.intent.action.CONFIGURATION_CHANGED":
            case "android.intent.action.ACTION_POWER_CONNECTED":
               break;
            default:
               // Any other action, including the standard widget broadcasts already handled by
               // super, stops here without a second refresh.
               return;
         }

         AppWidgetManager manager = AppWidgetManager.getInstance(context);
         // getClass() is the concrete subclass, so each provider refreshes only its own widgets
         // and not those of sibling providers.
         int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, this.getClass()));
         for (int widgetId : widgetIds) {
            this.updateWidget(context, manager, widgetId);
         }
      }
   }

   @Override
   public final void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
      // The system passes only the ids due for an update; an empty array does nothing.
      for (int widgetId : widgetIds) {
         this.updateWidget(context, manager, widgetId);
      }
   }

   public final void updateWidget(Context context, AppWidgetManager manager, int widgetId) {
      // A fresh RemoteViews replaces the widget's whole view state on each call, so every property
      // the widget needs must be set here and not assumed from an earlier update.
      RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
      views.setInt(R.id.widget_container, "setBackgroundResource", R.drawable.widget_bg_rounded);
      int primaryColor = context.getColor(R.color.widget_text_primary);
      int tertiaryColor = context.getColor(R.color.widget_text_tertiary);
      views.setTextColor(R.id.tv_value, primaryColor);
      views.setTextColor(R.id.tv_label, tertiaryColor);
      String label;
      // While locked, no battery data is read: the value shows the pro string and the label asks
      // the user to tap to unlock.
      if (!BatteryPrefs.isUnlocked()) {
         views.setTextViewText(R.id.tv_value, context.getString(R.string.pro));
         label = context.getString(R.string.widget_tap_to_unlock);
      } else {
         Intent batteryIntent;
         try {
            // A null receiver returns the current sticky BATTERY_CHANGED intent without
            // registering anything; any exception is treated as having no intent.
            batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
         } catch (Exception e) {
            batteryIntent = null;
         }

         // Without battery data the value shows "--", but the label still names the reading so the
         // widget stays identifiable.
         if (batteryIntent == null) {
            views.setTextViewText(R.id.tv_value, "--");
            // Ordinals 0 to 4 map to temperature, voltage, current, power and health, the same
            // order as the switch in the data branch; a new data type needs a case in both
            // switches.
            switch (this.getDataType().ordinal()) {
               case 0:
                  label = context.getString(R.string.temperature);
                  break;
               case 1:
                  label = context.getString(R.string.voltage);
                  break;
               case 2:
                  label = context.getString(R.string.current);
                  break;
               case 3:
                  label = context.getString(R.string.power);
                  break;
               case 4:
                  label = context.getString(R.string.health);
                  break;
               default:
                  throw new kotlin.NoWhenBranchMatchedException();
            }
         } else {
            String value;
            int status;
            boolean charging;
            switch (this.getDataType().ordinal()) {
               case 0:
                  double temperature = BatteryUtils.normalizeTemperature(batteryIntent.getIntExtra("temperature", 0));
                  if ("fahrenheit".equals(BatteryPrefs.getTemperatureUnit())) {
                     // Example: 25.0 °C becomes 25.0 × 9 / 5 + 32 = 77.0, shown as "77.0°F"; any
                     // preference other than "fahrenheit" falls back to Celsius.
                     value = String.format("%.1f\u00b0F", Arrays.copyOf(new Object[]{Double.valueOf(temperature * 9.0 / 5.0 + 32.0)}, 1));
                  } else {
                     value = String.format("%.1f\u00b0C", Arrays.copyOf(new Object[]{Double.valueOf(temperature)}, 1));
                  }

                  label = context.getString(R.string.temperature);
                  break;
               // Example: 3850 mV / 1000 = 3.85, shown as "3.85V".
               case 1:
                  // getCellVoltageMv returns the (per-cell) voltage in mV.
                  value = String.format("%.2fV", Arrays.copyOf(new Object[]{Double.valueOf(BatteryUtils.getCellVoltageMv(batteryIntent) / 1000.0)}, 1));
                  label = context.getString(R.string.voltage);
                  break;
               case 2:
                  // Status 2 and 5 are BatteryManager's charging and full states, and both count
                  // as charging when BatteryUtils is asked for the current; -1 means the extra was
                  // missing.
                  status = batteryIntent.getIntExtra("status", -1);
                  charging = status == 2 || status == 5;
                  // The sign of the current is dropped, so -450 and 450 both show as "450 mA".
                  value = Math.abs(BatteryUtils.getCurrentMa(context, charging)) + " mA";
                  label = context.getString(R.string.current);
                  break;
               case 3:
                  status = batteryIntent.getIntExtra("status", -1);
                  charging = status == 2 || status == 5;
                  // Example: 400 mA at a pack voltage of 4000 mV gives 1,600,000 µW, shown as
                  // "1.60W"; the sign of the current is dropped here too.
                  int adjusted = BatteryUtils.getPackVoltageMv(batteryIntent);
                  // mA times mV gives µW; dividing by 1,000,000 gives W.
                  value = String.format("%.2fW", Arrays.copyOf(new Object[]{Math.abs(BatteryUtils.getCurrentMa(context, charging)) * adjusted / 1E06}, 1));
                  label = context.getString(R.string.power);
                  break;
               case 4:
                  // Health codes follow BatteryManager: 2 good, 3 overheat, 4 dead, 5
                  // over-voltage, 6 unspecified failure, 7 cold; -1 for a missing extra and any
                  // other code show as unknown.
                  int health = batteryIntent.getIntExtra("health", -1);
                  if (health != 2) {
                     if (health != 3) {
                        if (health != 4) {
                           if (health != 5) {
                              if (health != 6) {
                                 if (health != 7) {
                                    value = context.getString(R.string.unknown);
                                 } else {
                                    value = context.getString(R.string.cold);
                                 }
                              } else {
                                 value = context.getString(R.string.unspecified_failure);
                              }
                           } else {
                              value = context.getString(R.string.over_voltage);
                           }
                        } else {
                           value = context.getString(R.string.dead);
                        }
                     } else {
                        value = context.getString(R.string.overheat);
                     }
                  } else {
                     value = context.getString(R.string.good);
                  }

                  label = context.getString(R.string.health);
                  break;
               default:
                  throw new kotlin.NoWhenBranchMatchedException();
            }

            views.setTextViewText(R.id.tv_value, value);
         }
      }

      views.setTextViewText(R.id.tv_label, label);
      // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; request code 0 with an equal intent
      // means all widgets share one PendingIntent that opens MainActivity.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 201326592);
      views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);
      manager.updateAppWidget(widgetId, views);
   }
}
