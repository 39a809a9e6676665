/*
 * Non-graph widget provider that gives its BatteryWidgetProvider base only two things, its layout
 * resource and the HEALTH data type, through two overridden getters.
 */
package com.prilanix.batterymeter.widget;

import com.prilanix.batterymeter.R;

import unnamed.BatteryDataType;
import unnamed.BatteryWidgetProvider;

public final class HealthWidgetProvider extends BatteryWidgetProvider {
    public final BatteryDataType dataType = BatteryDataType.HEALTH;
    public final int layoutId = R.layout.widget_health;

    public HealthWidgetProvider() {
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
