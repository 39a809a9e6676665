/*
 * Restyles a Material RangeSlider as a thick three-part track. The constructor loads values and
 * the minimum separation from the RangeSlider styleable, then builds three 16dp round-capped
 * paints from theme colors. onDraw paints the leading, trailing and active segments at positions
 * derived from lowerValue and upperValue relative to getValueTo. onDraw skips the base drawing and
 * onTouchEvent returns false, so the drawn segments follow only lowerValue and upperValue, which
 * start at 20 and 80. setProgressColor recolors the active segment.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

import com.google.android.material.slider.RangeSlider;

import unnamed.BatteryUtils;

public final class PrilanixRangeSlider extends RangeSlider {
    public final float trackStrokeWidth;
    public final Paint leadingPaint;
    public final Paint rangePaint;
    public final Paint trailingPaint;

    public float lowerValue;
    public float upperValue;

    public PrilanixRangeSlider(Context context) {
        this(context, null, 6);
    }

    public PrilanixRangeSlider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public PrilanixRangeSlider(Context context, AttributeSet attributeSet, int i2) {
        // The int is a flag mask in which bit 2 means no attribute set, which matches the null
        // passed to the base class and the attribute lookup below.
        super(context, (i2 & 2) != 0 ? null : attributeSet, 0);
        AttributeSet attributeSet2 = (i2 & 2) != 0 ? null : attributeSet;
        int i = com.google.android.material.R.style.Widget_MaterialComponents_Slider;
        // Index 0 is RangeSlider_minSeparation, index 1 RangeSlider_values.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet2, com.google.android.material.R.styleable.RangeSlider, 0, i);
// if there are any fixed values from XML
        if (obtainStyledAttributes.hasValue(1)) {
            // This is the resource id of a float array, and any entry without a float reads as -1.
            int resourceId = obtainStyledAttributes.getResourceId(1, 0);
            TypedArray obtainTypedArray = obtainStyledAttributes.getResources().obtainTypedArray(resourceId);
            ArrayList<Float> fixedValuesList = new ArrayList<>();
            for (int i3 = 0; i3 < obtainTypedArray.length(); i3++) {
                float f = obtainTypedArray.getFloat(i3, -1.0f);
                fixedValuesList.add(f);
            }
            // The array is recycled once read, before its values are handed to setValues.
            obtainTypedArray.recycle();
            setValues(fixedValuesList);
        }
        // A missing separation defaults to 0.
        setMinSeparation(obtainStyledAttributes.getDimension(0, 0.0f));
        // The attributes are recycled only after both reads from them are done.
        obtainStyledAttributes.recycle();
// Initialize track paints
        trackStrokeWidth = BatteryUtils.dpToPx(16);
// leading/inactive track
        Paint paint = new Paint();
        // Each segment gets a different theme color but the same stroke width and round cap.
        paint.setColor(BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSecondaryContainer));
        paint.setStrokeWidth(trackStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        leadingPaint = paint;
// active range track
        Paint paint2 = new Paint();
        paint2.setColor(BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary));
        paint2.setStrokeWidth(trackStrokeWidth);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        rangePaint = paint2;
//trailing track
        Paint paint3 = new Paint();
        paint3.setColor(BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorOutlineVariant));
        paint3.setStrokeWidth(trackStrokeWidth);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        trailingPaint = paint3;
// Initial lower and upper values
        lowerValue = 20f;
        // These are the drawn endpoints, in the same units as getValueTo.
        upperValue = 80f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float paddingStart = (float) getPaddingStart();
        // The right end of the track is inset by paddingEnd and one stroke width so that the round
        // cap fits.
        float paddingEnd = ((float) getWidth()) - ((float) getPaddingEnd()) - trackStrokeWidth;
        // This is the vertical center of the content area.
        float paddingTop = height / 2.0f + ((float) getPaddingTop());
        float lowerPos = lowerValue / getValueTo() * paddingEnd;
        // A position is its value's share of valueTo times the track end; with width 400 and no
        // end padding the end is 384, so 20 of 100 lands at 76.8 and 80 lands at 307.2.
        float upperPos = upperValue / getValueTo() * paddingEnd;

// leading/inactive track
        float lineStart = paddingStart + trackStrokeWidth;
        float lineEnd = lowerPos;
        // The leading segment runs from one stroke width past the start padding to the lower
        // position and is drawn first; the active range is drawn last, so it covers its
        // neighbours' round caps.
        canvas.drawLine(lineStart, paddingTop, lineEnd, paddingTop, leadingPaint);
// trailing track
        canvas.drawLine(upperPos, paddingTop, paddingEnd, paddingTop, trailingPaint);
//active/range track
        canvas.drawLine(lowerPos, paddingTop, upperPos, paddingTop, rangePaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Touch events are never consumed, and the base slider's touch handling is not reached
        // from this override.
        return false;
    }

    public final void setProgressColor(int colorAttr) {
        // The argument goes straight to setColor, so it must be a resolved color int; the view
        // then redraws.
        rangePaint.setColor(colorAttr);
        invalidate();
    }
}
