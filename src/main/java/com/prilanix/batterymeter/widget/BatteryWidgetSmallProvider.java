/*
 * Widget provider that reports the SMALL size to its base class through getWidgetSize and adds
 * nothing else.
 */
package com.prilanix.batterymeter.widget;

import unnamed.BaseBatteryWidgetProvider;
import unnamed.WidgetSize;

public final class BatteryWidgetSmallProvider extends BaseBatteryWidgetProvider {
    public final WidgetSize size = WidgetSize.SMALL;

    @Override
    public final WidgetSize getWidgetSize() {
        return this.size;
    }
}
