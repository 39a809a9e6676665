/*
 * Asks AppWidgetManager to pin the widget named by cn, passing no extras and no success callback.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

public final class WidgetPinner {
    public static final void requestPinWidget(AppWidgetManager appWidgetManager, ComponentName cn) {
        appWidgetManager.requestPinAppWidget(cn, null, null);
    }
}
