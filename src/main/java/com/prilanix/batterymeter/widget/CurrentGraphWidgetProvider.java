/*
 * Graph widget provider for battery current with a fixed layout, the CURRENT data type, the
 * default series colour and the unit label mA. It takes the absolute current from both stored
 * records and live readings.
 */
package com.prilanix.batterymeter.widget;

import android.content.Context;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryWidgetProvider2;
import unnamed.SampleStore;

public final class CurrentGraphWidgetProvider extends BatteryWidgetProvider2 {
    public final BatteryDataType dataType = BatteryDataType.CURRENT;
    public final int layoutId = R.layout.widget_current_graph;

    public CurrentGraphWidgetProvider() {
    }

    @Override
    public final int getSeriesColor(Context context, boolean variant) {
        // The variant flag goes straight to the shared default colour helper, so this widget's
        // colour follows the base class.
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
    public final String getUnit(Context context) {
        return "mA";
    }

    @Override
    public final float getRecordValue(SampleStore.Sample record) {
        // Math.abs drops the sign, so a sample of -1200 is plotted as 1200 mA.
        return Math.abs(record.current);
    }

    @Override
    public final float getReadingValue(SampleStore.Sample reading) {
        return Math.abs(reading.current);
    }
}
