/*
 * Stores one float brightness and edits it with a Material Slider whose range runs from minValue
 * -0.5 to maxValue 0.8. onSetInitialValue loads the value from persisted storage or the XML
 * default, and onBindViewHolder fills the title, summary and icon, sets the slider range, clamps
 * the value into it and installs a label formatter, a change listener and a touch listener. The
 * touch listener forwards the value at drag start and drag end to valueChangeListener. The class
 * and its range, step and label methods are not final, so a subclass can change them.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;

import com.prilanix.batterymeter.R;
import com.google.android.material.slider.Slider;


import androidx.annotation.NonNull;
import androidx.preference.PreferenceViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import unnamed.BrightnessChangeListener;
import unnamed.BrightnessLabelFormatter;
import unnamed.FunctionDispatcher;

public class ColorBrightnessSliderPreference extends Preference {
    /**
     * Assigned from outside this class; it receives the slider value and a flag telling whether
     * the touch is starting.
     */
    public FunctionDispatcher valueChangeListener;
    /**
     * Not clamped when stored: a value of 1.2 shows the slider at 0.8 while this field stays 1.2.
     */
    public float  brightness;
    public final float  minValue ;
    public final float  maxValue ;

    public                   ColorBrightnessSliderPreference(Context context) {
        this(context, null, 0, 6, null);
    }

    public                   ColorBrightnessSliderPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public                   ColorBrightnessSliderPreference(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle, 0);
        this.minValue = -0.5f;
        this.maxValue = 0.8f;
        setLayoutResource(R.layout.preference_brightness_slider);
    }

    public                   ColorBrightnessSliderPreference(Context context, AttributeSet attributeSet, int defStyle, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Unlike the first constructor family, the defaulted style attribute here is
        // R.attr.preferenceStyle rather than 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? R.attr.preferenceStyle : defStyle);
    }

    public float                getStepSize() {
        // A step size of 0 makes the Material Slider continuous rather than snapping to steps.
        return 0.0F;
    }

    public float                getMinValue() {
        return this.minValue;
    }

    public float                getMaxValue() {
        return this.maxValue;
    }

    public String               formatLabel(final float n) {
        // The base version returns null for every value.
        return null;
    }

    @Override
    public final void           onBindViewHolder(@NonNull PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        View viewById = preferenceViewHolder.findViewById(R.id.slider);
        final Slider slider = (Slider)viewById;
        View viewById2 = preferenceViewHolder.findViewById(R.id.tv_title);
        final TextView textView = (TextView) viewById2;
        View viewById3 = preferenceViewHolder.findViewById(R.id.tv_subtitle);
        final TextView textView2 = (TextView) viewById3;
        View viewById4 = preferenceViewHolder.findViewById(R.id.slider_icon);
        final ImageView imageView = (ImageView) viewById4;
        textView.setText(getTitle());
        final CharSequence title = getTitle();
        // A title that is null or only whitespace hides the view with GONE, so it takes no space.
        textView.setVisibility(title != null && !StringsKt.isBlank(title) ? View.VISIBLE : View.GONE);
        textView2.setText(getSummary());
        final CharSequence summary = getSummary();
        textView2.setVisibility(summary != null && !StringsKt.isBlank(summary) ? View.VISIBLE : View.GONE);
        // getIcon resolves the icon resource once and keeps the drawable. An id of 0 means no icon.
        Drawable drawable = getIcon();
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(android.view.View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text and slider stay in
            // the same place with or without an icon.
            imageView.setVisibility(android.view.View.INVISIBLE);
        }
        slider.setValueFrom(this.getMinValue());
        slider.setValueTo(this.getMaxValue());
        slider.setStepSize(this.getStepSize());
        // The value is clamped to the range set on the lines above, so a stored value outside -0.5
        // to 0.8 still binds.
        slider.setValue(RangesKt.coerceIn(this.brightness, this.getMinValue(), this.getMaxValue()));
        slider.setLabelFormatter(new BrightnessLabelFormatter(this));
        // Clearing before adding matters because the holder can be rebound; without it, listeners
        // would pile up and each change would fire several times.
        slider.clearOnChangeListeners();
        slider.addOnChangeListener(new BrightnessChangeListener(this));
        slider.clearOnSliderTouchListeners();
        // onStartTrackingTouch reports the current value with true and onStopTrackingTouch with false. When
        // valueChangeListener is null, slider events are dropped.
        slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public final void onStartTrackingTouch(@NonNull final Slider baseSlider) {
                final Slider slider = baseSlider;
                final FunctionDispatcher valueChangeListener = ColorBrightnessSliderPreference.this.valueChangeListener;
                if (valueChangeListener != null) {
                    valueChangeListener.invoke(slider.getValue(), true);
                }
            }

            @Override
            public final void onStopTrackingTouch(@NonNull final Slider baseSlider) {
                final Slider slider = baseSlider;
                final FunctionDispatcher valueChangeListener = ColorBrightnessSliderPreference.this.valueChangeListener;
                if (valueChangeListener != null) {
                    valueChangeListener.invoke(slider.getValue(), false);
                }
            }
        });
    }

    @Override
    protected final Object       onGetDefaultValue(@NonNull TypedArray typedArray, int n) {
        // Reads the android:defaultValue attribute as a float, giving 0 when it is absent.
        return typedArray.getFloat(n, 0.0f);
    }

    @Override
    protected final void         onSetInitialValue(Object o) {
        Float value;
        // Any default that is not a Float, such as null, falls back to 0.0.
        if (o instanceof Float) {
            value = (Float)o;
        } else {
            value = null;
        }
        float n;
        if (value != null) {
            n = value;
        } else {
            n = 0.0f;
        }
        float brightness;
        // When shouldPersist() is true, the stored float overrides the default, which is used only as the
        // fallback.
        if (this.shouldPersist()) {
            brightness = getPersistedFloat(n);
        } else {
            brightness = n;
        }
        // The loaded value is only kept in the field here; it is shown when the slider is next
        // bound.
        this.brightness = brightness;
    }
}
