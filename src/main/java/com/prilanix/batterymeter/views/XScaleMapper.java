/*
 * Maps an x value to a screen x coordinate as left + (value - minValue) * width / range.
 * TimeCurveView creates one per draw with the plot's current left edge, width, x minimum and x
 * span.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Helper function to map X series position to screen X coordinate
public final class XScaleMapper extends FunctionReferenceImpl implements Function1 {
    public final float left, width, minValue, range;

    public XScaleMapper(float _left, float _width, float _minValue, float _range) {
        super(1, Intrinsics.Kotlin.class, "x", "onDraw$x(FFFFF)F", 0);
        left = _left;
        width = _width;
        minValue = _minValue;
        range = _range;
    }

    @Override
    public Object invoke(Object p0) {
        float value = ((Number) p0).floatValue();
        int zero = TimeCurveView.ZERO;
        // For example, left 40, width 300, minValue 0 and range 120 put x 60 at 190; the caller
        // keeps range at least 1.
        return left + ((value - minValue) * width) / range;
    }
}
