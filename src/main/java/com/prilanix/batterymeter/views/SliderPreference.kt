/*
 * Shows a slider and a value label inside a preference row and keeps the chosen integer as a
 * persisted string. The range and step are read from the SliderPreference styleable when the
 * preference is constructed. The initial value comes from storage, with the XML default as
 * fallback. Each bind resets the slider's range and listeners from these fields, and a new value
 * is committed only when the touch ends, through setValue.
 */
package com.prilanix.batterymeter.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.slider.Slider
import com.prilanix.batterymeter.R

/**
 * A limit chosen on a slider. The value is stored as a string (BatteryPrefs parses the limits
 * with toIntOrNull), "-1" meaning off; the change listener may reject a value, which then is not
 * stored.
 */
class SliderPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    private val valueFrom: Float
    private val valueTo: Float
    private val stepSize: Float
    /**
     * A value of -1 means off; it is also used whenever no value can be parsed.
     */
    var value: Int = -1
        private set

    init {
        layoutResource = R.layout.preference_slider
        val a = context.obtainStyledAttributes(attrs, R.styleable.SliderPreference)
        valueFrom = a.getFloat(R.styleable.SliderPreference_sliderFrom, 0f)
        valueTo = a.getFloat(R.styleable.SliderPreference_sliderTo, 100f)
        stepSize = a.getFloat(R.styleable.SliderPreference_sliderStep, 1f)
        a.recycle()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getString(index)

    override fun onSetInitialValue(defaultValue: Any?) {
        // A stored "80" gives 80, while a non-numeric string or a missing default gives -1.
        value = getPersistedString(defaultValue as String? ?: "-1").toIntOrNull() ?: -1
    }

    /** Stores [newValue] when the change listener accepts it; returns whether it was stored. */
    fun setValue(newValue: Int): Boolean {
        // The change listener receives the same string form that is persisted.
        if (!callChangeListener(newValue.toString())) return false
        value = newValue
        persistString(newValue.toString())
        // notifyChanged rebinds the row, which refreshes the label and the slider.
        notifyChanged()
        return true
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val slider = holder.findViewById(R.id.preference_slider) as Slider
        val label = holder.findViewById(R.id.preference_slider_value) as TextView
        // Rows are recycled, so listeners left from an earlier bind are removed; otherwise several
        // listeners could call setValue.
        slider.clearOnChangeListeners()
        slider.clearOnSliderTouchListeners()
        slider.valueFrom = valueFrom
        slider.valueTo = valueTo
        slider.stepSize = stepSize
        // coerceIn keeps out-of-range values such as -1 (off) inside the track, so off sits at
        // valueFrom while the label reads off.
        slider.value = value.toFloat().coerceIn(valueFrom, valueTo)
        label.text = if (value < 0) context.getString(R.string.main_limit_off) else value.toString()
        slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                // toInt truncates the float, for example 42.0 gives 42; a rejected value snaps the
                // slider back to the stored one.
                if (!setValue(slider.value.toInt())) slider.value = value.toFloat().coerceIn(valueFrom, valueTo)
            }
        })
    }
}
