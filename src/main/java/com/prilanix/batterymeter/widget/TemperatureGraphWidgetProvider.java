/*
 * Graph widget provider for battery temperature with its own series colour. Values keep their
 * sign. They are converted to Fahrenheit for display when the stored preference says so, and the
 * unit label switches to match.
 */
package com.prilanix.batterymeter.widget;

import android.content.Context;
import android.os.Build;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryPrefs;
import unnamed.BatteryWidgetProvider2;
import unnamed.SampleStore;

public final class TemperatureGraphWidgetProvider extends BatteryWidgetProvider2 {
    public final BatteryDataType dataType = BatteryDataType.TEMPERATURE;
    public final int layoutId = R.layout.widget_temperature_graph;

    public TemperatureGraphWidgetProvider() {
    }

    @Override
    public final int getSeriesColor(Context context, boolean variant) {
        // Below API level 31 the fixed series_voltage colour is used, because the system accent
        // palette used below exists only from that level on.
        if (Build.VERSION.SDK_INT < 31) {
            return context.getColor(R.color.series_voltage);
        }
        // Dynamic accent colour, lighter shade in night mode
        return context.getColor((context.getResources().getConfiguration().uiMode & 48) == 32 ? android.R.color.system_accent3_200 : android.R.color.system_accent3_600);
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
        return "fahrenheit".equals(BatteryPrefs.getTemperatureUnit()) ? "°F" : "°C";
    }

    @Override
    public final float convertValue(float value) {
        // For example, 25 becomes 9 × 25 / 5 + 32 = 77. Any other preference value leaves the
        // Celsius value unchanged.
        return "fahrenheit".equals(BatteryPrefs.getTemperatureUnit()) ? (9.0f * value / 5.0f) + 32.0f : value;
    }

    @Override
    public final float getRecordValue(SampleStore.Sample record) {
        // There is no Math.abs here, so temperatures below zero keep their sign.
        return record.temperature;
    }

    @Override
    public final float getReadingValue(SampleStore.Sample reading) {
        return reading.temperature;
    }
}
