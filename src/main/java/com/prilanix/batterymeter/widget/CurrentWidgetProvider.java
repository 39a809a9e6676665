/*
 * Non-graph widget provider that gives its BatteryWidgetProvider base only two things, its layout
 * resource and the CURRENT data type, through two overridden getters.
 */
package com.prilanix.batterymeter.widget;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryWidgetProvider;

public final class CurrentWidgetProvider extends BatteryWidgetProvider {
    public final BatteryDataType dataType = BatteryDataType.CURRENT;
    public final int layoutId = R.layout.widget_current;

    public CurrentWidgetProvider() {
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
