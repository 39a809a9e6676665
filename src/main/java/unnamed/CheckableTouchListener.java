/*
 * Touch listener that hands events to a gesture detector only while the touched view is checked.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

public final class CheckableTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public CheckableTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Unchecked views skip the detector and the event is not consumed. A view that isn't
        // Checkable throws ClassCastException.
        return ((Checkable) view).isChecked() && this.detector.onTouchEvent(motionEvent);
    }
}
