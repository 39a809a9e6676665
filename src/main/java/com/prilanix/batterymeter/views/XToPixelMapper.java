/*
 * Wraps DayTimelineView.xToPixel as a one-argument function with a fixed offset, span and max, so
 * a series' x values can be mapped one at a time.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class XToPixelMapper extends FunctionReferenceImpl implements Function1 {
    public final float offset;
    public final float span;
    public final float max;

    public XToPixelMapper(float offset, float span, float max) {
        super(1, Intrinsics.Kotlin.class, "x", "onDraw$x(FFFF)F", 0);
        this.offset = offset;
        this.span = span;
        this.max = max;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument arrives boxed, and the float result is boxed again for the Object return.
        float value = ((Number) obj).floatValue();
        return DayTimelineView.xToPixel(this.offset, this.span, this.max, value);
    }
}
