package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import kotlin.jvm.functions.Function1;

/** The picker's positive button: the callback gets the picked time as a minute of the day. */
public final class TimeSelectedListener implements View.OnClickListener {
    public final Function1<? super Integer, kotlin.Unit> callback;
    public final MaterialTimePicker picker;

    public TimeSelectedListener(Function1<? super Integer, kotlin.Unit> callback, MaterialTimePicker picker) {
        this.callback = callback;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        callback.invoke(picker.getHour() * 60 + picker.getMinute());
    }
}
