/*
 * Non-graph widget provider that gives its BatteryWidgetProvider base only two things, its layout
 * resource and the VOLTAGE data type, through two overridden getters.
 */
package com.prilanix.batterymeter.widget;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryWidgetProvider;

public final class VoltageWidgetProvider extends BatteryWidgetProvider {
    public final BatteryDataType dataType = BatteryDataType.VOLTAGE;
    public final int layoutId = R.layout.widget_voltage;

    public VoltageWidgetProvider() {
    }

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final BatteryDataType getDataType() {
        return this.dataType;
    }
}
