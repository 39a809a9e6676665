/*
 * Maps a y value to a screen y coordinate as top + (maxValue - value) * height / range, so larger
 * values sit higher because screen y grows downward.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Helper function to map Y series position to screen Y coordinate
public final class YScaleMapper extends FunctionReferenceImpl implements Function1 {

    public final float top, height, maxValue, range;

    public YScaleMapper(float _top, float _height, float _maxValue, float _range) {
        super(1, Intrinsics.Kotlin.class, "y", "onDraw$y(FFFFF)F", 0);
        top = _top;
        height = _height;
        maxValue = _maxValue;
        range = _range;
    }

    @Override
    public Object invoke(Object p0) {
        float value = ((Number) p0).floatValue();
        int zero = TimeCurveView.ZERO;
        // For example, top 16, height 200, maxValue 89 and range 78 place value 50 at 16 + 39 *
        // 200 / 78 = 116.
        return top + ((maxValue - value) * height) / range;
    }
}
