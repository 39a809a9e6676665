/*
 * Graph widget provider for battery current that supplies a fixed layout and data type and uses
 * the shared default series colour. Readings and stored records are both plotted as the absolute
 * current. addExtraSeries draws one more current series in green.
 */
package com.prilanix.batterymeter.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryGraphRenderer;
import unnamed.BatteryWidgetProvider2;
import unnamed.SampleStore;

public final class CombinedGraphWidgetProvider extends BatteryWidgetProvider2 {
    public final BatteryDataType dataType = BatteryDataType.CURRENT;
    public final int layoutId = R.layout.widget_combined_graph;

    public CombinedGraphWidgetProvider() {
    }

    @Override
    public final int getSeriesColor(Context context, boolean variant) {
        return BatteryWidgetProvider2.defaultSeriesColor(context, variant);
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final BatteryDataType getDataType() {
        return this.dataType;
    }

    @Override
    public final float getRecordValue(SampleStore.Sample record) {
        // Math.abs drops the sign, so values of -850 and 850 plot at the same height.
        return Math.abs(record.current);
    }

    @Override
    public final void addExtraSeries(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, boolean variant) {
        // The variant flag is not passed on; the extra series always uses the CURRENT metric and
        // the stat_green colour.
        addSeries(context, appWidgetManager, appWidgetId, remoteViews, BatteryGraphRenderer.Metric.CURRENT, R.color.stat_green);
    }

    @Override
    public final float getReadingValue(SampleStore.Sample reading) {
        return Math.abs(reading.current);
    }
}
