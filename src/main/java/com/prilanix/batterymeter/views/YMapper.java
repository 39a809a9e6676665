/*
 * Function object that turns a reading into a pixel y as (maxValue - value) × plotHeight / range +
 * plotTop, so maxValue lands on plotTop. Example: maxValue 43, range 26, height 260 and top 16 put
 * 30 at 13 × 10 + 16 = 146.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function1;

/** Maps a reading to its y position on the plot (larger values higher up). */
public final class YMapper extends FunctionReferenceImpl implements Function1 {
    public final float plotTop;
    public final float plotHeight;
    public final float maxValue;
    public final float range;

    public YMapper(float plotTop, float plotHeight, float maxValue, float range) {
        super(1, Intrinsics.Kotlin.class, "y", "onDraw$y(FFFFF)F", 0);
        this.plotTop = plotTop;
        this.plotHeight = plotHeight;
        this.maxValue = maxValue;
        this.range = range;
    }

    @Override
    public final Object invoke(Object o) {
        float value = ((Number) o).floatValue();
        return (this.maxValue - value) * this.plotHeight / this.range + this.plotTop;
    }

}
