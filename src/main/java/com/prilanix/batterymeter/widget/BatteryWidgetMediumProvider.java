/*
 * Widget provider that reports the MEDIUM size to its base class through getWidgetSize and adds
 * nothing else.
 */
package com.prilanix.batterymeter.widget;

import unnamed.BaseBatteryWidgetProvider;
import unnamed.WidgetSize;

public final class BatteryWidgetMediumProvider extends BaseBatteryWidgetProvider {
    public final WidgetSize size = WidgetSize.MEDIUM;

    @Override
    public final WidgetSize getWidgetSize() {
        return this.size;
    }
}
