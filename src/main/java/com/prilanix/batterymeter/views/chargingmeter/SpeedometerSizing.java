/*
 * Copies one MeterBounds into the legacy speedometer: full-circle mode, border, progress thickness
 * and text sizes. isFull chooses the full or compact text sizes, and each dp value is truncated to
 * an int before it becomes pixels.
 */
package com.prilanix.batterymeter.views.chargingmeter;

import com.prilanix.batterymeter.views.GlowSpeedometer;

import unnamed.BatteryUtils;

public final class SpeedometerSizing {
    public static void applySizing(final GlowSpeedometer legacy, final MeterBounds bounds, final boolean isCircular, final boolean isFull) {
        legacy.setFullCircle(isCircular);
        legacy.setBorderSize(BatteryUtils.dpIntToPx((int) bounds.borderSize));
        legacy.setProgressBarThickness(BatteryUtils.dpIntToPx((int) bounds.progressThickness));
        legacy.setPaintSpeedTextSize(BatteryUtils.dpIntToPx((int) (isFull ? bounds.speedTextFull : bounds.speedTextCompact)));
        legacy.setPaintMetricTextSize(BatteryUtils.dpIntToPx((int) (isFull ? bounds.metricTextFull : bounds.metricTextCompact)));
    }
}
