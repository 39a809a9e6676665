/*
 * Checks home-screen widgets under Robolectric: each test places a widget through
 * ShadowAppWidgetManager and reads text from the views built from the provider's RemoteViews.
 * Setup clears preferences and posts a sticky battery broadcast with level 57 of 100 and a
 * temperature of 312 tenths of a degree, which the widgets show as 57% and 31.2 °C. The
 * temperature tile shows the pro string until the unlock flag is set and the provider updates
 * again. The last test drives the widget gallery activity, where a free card pins a widget and a
 * pro card starts UpgradeActivity.
 */
package com.prilanix.batterymeter.widget;

import com.prilanix.batterymeter.TestHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.widgets.WidgetsActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.BatteryPrefs;
import unnamed.BatteryWidgetProvider2;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTest {
    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void batteryAt57PercentAnd31Degrees() {
        context = RuntimeEnvironment.getApplication();
        TestHost.freshPreferences();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // A sticky broadcast stays available to later lookups of this action, so the providers
        // read these extras as the current battery state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra("scale", 100).putExtra("temperature", 312)
                .putExtra("status", 3).putExtra("voltage", 3850));
    }

    private String text(int widgetId, int viewId) {
        // Looks up the view inside the layout Robolectric built from the widget's latest
        // RemoteViews; the cast fails if the id is not a TextView.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void batteryWidgetShowsTheLevel() {
        // createWidget places the widget and runs the provider's update, so the level text is
        // already set when it is read.
        int id = widgets.createWidget(BatteryWidgetMediumProvider.class, R.layout.widget_battery_medium);
        assertEquals("57%", text(id, R.id.tv_level));
    }

    @Test
    public void temperatureTileIsLockedUnpaidAndShowsTheTemperaturePaid() {
        int id = widgets.createWidget(TemperatureWidgetProvider.class, R.layout.widget_temperature);
        assertEquals(context.getString(R.string.pro), text(id, R.id.tv_value));

        // Setting the flag alone does not change the tile; onUpdate has to run again to redraw it
        // with the value.
        BatteryPrefs.setUnlockFlag(true);
        new TemperatureWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[]{id});
        assertEquals("31.2\u00b0C", text(id, R.id.tv_value));
    }

    @Test
    public void temperatureGraphShowsTheTemperature() throws Exception {
        BatteryPrefs.setUnlockFlag(true);
        int id = widgets.createWidget(TemperatureGraphWidgetProvider.class, R.layout.widget_temperature_graph);
        // Let the update the placement started on the widgets' thread finish first.
        BatteryWidgetProvider2.executor.submit(() -> { }).get();
        // A fresh update after the placement's own update has finished redraws the graph widget
        // with the battery state from setup.
        new TemperatureGraphWidgetProvider().updateWidgets(context);
        assertEquals("31.2\u00b0C", text(id, R.id.tv_value));
    }

    @Test
    public void galleryPinsAFreeWidgetAndSendsAProCardToUpgrade() {
        // Pin requests are marked as supported so that a tap on the small card can place a widget.
        widgets.setRequestPinAppWidgetSupported(true);
        WidgetsActivity activity = Robolectric.buildActivity(WidgetsActivity.class).setup().get();
        activity.findViewById(R.id.card_widget_small).performClick();
        // Robolectric binds a pinned widget to the provider in the activity's widget manager.
        assertEquals(1, AppWidgetManager.getInstance(activity)
                .getAppWidgetIds(new ComponentName(activity, BatteryWidgetSmallProvider.class)).length);

        // The voltage card is a paid one: while unpaid, its tap starts UpgradeActivity instead of
        // pinning a widget.
        activity.findViewById(R.id.card_widget_voltage).performClick();
        assertEquals(UpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
