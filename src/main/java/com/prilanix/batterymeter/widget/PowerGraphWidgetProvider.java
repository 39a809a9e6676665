/*
 * Graph widget provider for battery power with a fixed layout, the POWER data type, the default
 * series colour and the unit label W. Records and live readings both plot the absolute power
 * value.
 */
package com.prilanix.batterymeter.widget;

import android.content.Context;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryWidgetProvider2;
import unnamed.SampleStore;

public final class PowerGraphWidgetProvider extends BatteryWidgetProvider2 {
    public final BatteryDataType dataType = BatteryDataType.POWER;
    public final int layoutId = R.layout.widget_power_graph;

    public PowerGraphWidgetProvider() {
    }

    @Override
    public final int getSeriesColor(Context context, boolean variant) {
        // The variant flag is passed straight to the shared default colour helper.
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
        return "W";
    }

    @Override
    public final float getRecordValue(SampleStore.Sample record) {
        // Math.abs drops the sign, so values of -4.5 and 4.5 plot at the same height.
        return Math.abs(record.power);
    }

    @Override
    public final float getReadingValue(SampleStore.Sample reading) {
        return Math.abs(reading.power);
    }
}
