/*
 * Sets up the inherited brightness slider as a range from 0 to 95 in steps of 5, shown as whole
 * percentages. It only supplies the range, step and label, through overrides of
 * ColorBrightnessSliderPreference.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.util.AttributeSet;

import com.prilanix.batterymeter.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DimLevelSliderPreference extends ColorBrightnessSliderPreference {
    public final float maxValue;
    public final float stepSize;

    public DimLevelSliderPreference(Context context) {
        this(context, null, 0, 6, null);
    }

    public DimLevelSliderPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public DimLevelSliderPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.maxValue = 95.0f;
        this.stepSize = 5.0f;
    }

    /**
     * Bit 2 of the mask drops the attribute set, and bit 4 swaps in R.attr.preferenceStyle as the
     * default style. The one-argument constructor (mask 6) therefore takes both defaults, and the
     * two-argument one (mask 4) takes only the style.
     */
    public DimLevelSliderPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? R.attr.preferenceStyle : defStyleAttr);
    }

    @Override
    public final float getMaxValue() {
        return this.maxValue;
    }

    @Override
    public final float getMinValue() {
        return 0.0f;
    }

    @Override
    public final float getStepSize() {
        return this.stepSize;
    }

    @Override
    public final String formatLabel(float f) {
        // The cast truncates, so 47.9 shows as 47%.
        return (int) f + "%";
    }
}
