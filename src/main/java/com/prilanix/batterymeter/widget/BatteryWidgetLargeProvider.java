/*
 * Widget provider that reports the LARGE size to its base class through getWidgetSize and adds
 * nothing else.
 */
package com.prilanix.batterymeter.widget;

import unnamed.BaseBatteryWidgetProvider;
import unnamed.WidgetSize;

public final class BatteryWidgetLargeProvider extends BaseBatteryWidgetProvider {
    public final WidgetSize size = WidgetSize.LARGE;

    @Override
    public final WidgetSize getWidgetSize() {
        return this.size;
    }
}
