/*
 * Graph widget provider for battery power using the wattage-voltage layout, the POWER data type
 * and the default series colour. Records and live readings plot the absolute power. addExtraSeries
 * adds one more series with the POWER metric in blue.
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

public final class WattageVoltageGraphWidgetProvider extends BatteryWidgetProvider2 {
    public final BatteryDataType dataType = BatteryDataType.POWER;
    public final int layoutId = R.layout.widget_wattage_voltage_graph;

    public WattageVoltageGraphWidgetProvider() {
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
        // Math.abs drops the sign, so values of -3.2 and 3.2 plot at the same height.
        return Math.abs(record.power);
    }

    @Override
    public final void addExtraSeries(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews remoteViews, boolean variant) {
        // The variant flag is not used; the metric and the colour are both fixed.
        addSeries(context, appWidgetManager, appWidgetId, remoteViews, BatteryGraphRenderer.Metric.POWER, R.color.stat_blue);
    }

    @Override
    public final float getReadingValue(SampleStore.Sample reading) {
        return Math.abs(reading.power);
    }
}
