/*
 * Asks each of this app's widget providers that has widgets placed to redraw, by sending that
 * provider the standard widget update broadcast with its widget ids.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

object WidgetUpdater {
    /** Asks every home-screen widget of this app to redraw from the latest readings. */
    fun update(context: Context) {
        // A null manager ends the call without sending anything.
        val manager = AppWidgetManager.getInstance(context) ?: return
        // A null profile limits the query to the calling user's own providers.
        for (info in manager.getInstalledProvidersForPackage(context.packageName, null)) {
            val ids = manager.getAppWidgetIds(info.provider)
            // Providers with no placed widgets are skipped, so no broadcast carries an empty id
            // array.
            if (ids.isEmpty()) continue
            // setComponent addresses the broadcast to this one provider only.
            context.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }
}
