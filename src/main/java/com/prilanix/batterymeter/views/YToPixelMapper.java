/*
 * Wraps the vertical percentage mapping of DayTimelineView as a one-argument function. offset is
 * the top pixel and span is the bottom pixel coordinate, not a height.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class YToPixelMapper extends FunctionReferenceImpl implements Function1 {
    public final float offset;
    public final float span;

    public YToPixelMapper(float offset, float span) {
        super(1, Intrinsics.Kotlin.class, "y", "onDraw$y(FFF)F", 0);
        this.offset = offset;
        this.span = span;
    }

    @Override
    public final Object invoke(Object obj) {
        // With offset 8 and span 171, the value 50 maps to 89.5. Values outside 0..100 are not
        // clamped, so they land above or below the plot.
        float value = ((Number) obj).floatValue();
        int zeroIndex = DayTimelineView.ZERO_INDEX;
        // Maps a percentage onto the range from offset (100) to span (0).
        return Float.valueOf(((1.0f - (value / 100.0f)) * (this.span - this.offset)) + this.offset);
    }
}
