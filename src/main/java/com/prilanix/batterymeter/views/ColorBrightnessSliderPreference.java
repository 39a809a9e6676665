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

import java.util.ArrayList;

import unnamed.BrightnessChangeListener;
import unnamed.BrightnessLabelFormatter;
import unnamed.DefaultConstructorMarker;
import unnamed.DrawableUtils;
import unnamed.FunctionDispatcher;
import unnamed.MathUtils;
import unnamed.StringUtilsKt;
import unnamed.dw2;
import unnamed.lt;
import unnamed.ys;

public class ColorBrightnessSliderPreference extends Preference {
    public FunctionDispatcher valueChangeListener;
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
        // The brightness range is -0.5 to 0.8, so the 0.0 default lies inside it.
        this.minValue = -0.5f;
        this.maxValue = 0.8f;
        this.E = R.layout.preference_brightness_slider;
    }

    public                   ColorBrightnessSliderPreference(Context context, AttributeSet attributeSet, int defStyle, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of i drops attributeSet to null, and bit 4 swaps defStyle for
        // R.attr.preferenceStyle, unlike ClockStylePreference, which falls back to 0.
        this(context, (i & 2) != 0 ? null : attributeSet, (i & 4) != 0 ? R.attr.preferenceStyle : defStyle);
    }

    public float                getStepSize() {
        // A step of 0 makes the Material Slider continuous.
        return 0.0F;
    }

    public float                getMinValue() {
        return this.minValue;
    }

    public float                getMaxValue() {
        return this.maxValue;
    }

    public String               formatLabel(final float n) {
        return null;
    }

    @Override
    public final void           q(dw2 preferenceViewHolder) {
        super.q(preferenceViewHolder);
        View viewById = preferenceViewHolder.q(R.id.slider);
        final Slider slider = (Slider)viewById;
        final ArrayList m = slider.m;
        final ArrayList n = slider.n;
        View viewById2 = preferenceViewHolder.q(R.id.tv_title);
        final TextView textView = (TextView) viewById2;
        View viewById3 = preferenceViewHolder.q(R.id.tv_subtitle);
        final TextView textView2 = (TextView) viewById3;
        View viewById4 = preferenceViewHolder.q(R.id.slider_icon);
        final ImageView imageView = (ImageView) viewById4;
        textView.setText(this.h);
        final CharSequence title = this.h;
        // A null or blank title or summary removes that view with GONE.
        textView.setVisibility(title != null && !StringUtilsKt.isBlank(title) ? View.VISIBLE : View.GONE);
        textView2.setText(this.h());
        final CharSequence summary = this.h();
        textView2.setVisibility(summary != null && !StringUtilsKt.isBlank(summary) ? View.VISIBLE : View.GONE);
        Drawable drawable;
        // The resolved drawable is stored in k, so the resource lookup runs once. An id of 0 means
        // no icon.
        if ((drawable = this.k) == null) {
            final int iconResId = this.j;
            if (iconResId != 0) {
                final Drawable obj = DrawableUtils.getDrawable(this.a, iconResId);
                this.k = obj;
                drawable = obj;
            }
        }
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(android.view.View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so layout stays aligned without an icon.
            imageView.setVisibility(android.view.View.INVISIBLE);
        }
        // The range and step are read through the getters, so a subclass override takes effect
        // here instead of the fields.
        slider.setValueFrom(this.getMinValue());
        slider.setValueTo(this.getMaxValue());
        slider.setStepSize(this.getStepSize());
        // A stored value outside the range is clamped for display only. For example, 1.0 shows as
        // 0.8, and the default 0.0 is already inside.
        slider.setValue(MathUtils.clamp(this.brightness, this.getMinValue(), this.getMaxValue()));
        slider.setLabelFormatter(new BrightnessLabelFormatter(this));
        // Both lists are cleared before adding, so repeated binds leave one listener in each
        // instead of stacking duplicates.
        m.clear();
        m.add(new BrightnessChangeListener(this));
        n.clear();
        // Callback a reports the current value with true and b with false. When
        // valueChangeListener is null, slider events are dropped.
        n.add(new ys() {
            @Override
            public final void a(final lt baseSlider) {
                final Slider slider = (Slider) baseSlider;
                final FunctionDispatcher valueChangeListener = ColorBrightnessSliderPreference.this.valueChangeListener;
                if (valueChangeListener != null) {
                    valueChangeListener.invoke(slider.getValue(), true);
                }
            }

            @Override
            public final void b(final lt baseSlider) {
                final Slider slider = (Slider) baseSlider;
                final FunctionDispatcher valueChangeListener = ColorBrightnessSliderPreference.this.valueChangeListener;
                if (valueChangeListener != null) {
                    valueChangeListener.invoke(slider.getValue(), false);
                }
            }
        });
    }

    @Override
    public final Object         t(TypedArray typedArray, int n) {
        return typedArray.getFloat(n, 0.0f);
    }

    @Override
    public final void           w(Object o) {
        Float value;
        // A non-Float or null default falls back to 0.0.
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
        // When D() is true, the stored float overrides the default, which is used only as the
        // fallback.
        if (this.D()) {
            brightness = this.b_3.c().getFloat(this.l, n);
        } else {
            brightness = n;
        }
        this.brightness = brightness;
    }
}
