/*
 * Function object that turns a battery percent into a pixel x as (pct - minValue) × scale / span +
 * offset. Example: minValue 20, span 60, scale 300 and offset 40 put 50% at 30 × 300 / 60 + 40 =
 * 190.
 */
package com.prilanix.batterymeter.views;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function1;

/** Maps a battery percent to its x position on the plot. */
public final class XMapper extends FunctionReferenceImpl implements Function1 {
    public final float offset;
    public final float scale;
    public final int span;
    public final int minValue;

    public XMapper(float offset, float scale, int minValue, int span) {
        super(1, Intrinsics.Kotlin.class, "x", "onDraw$x(FFIII)F", 0);
        this.offset = offset;
        this.scale = scale;
        this.minValue = minValue;
        this.span = span;
    }

    @Override
    public final Object invoke(Object o) {
        int pct = ((Number) o).intValue();
        float delta = pct - this.minValue;
        return this.scale * delta / this.span + this.offset;
    }

}
