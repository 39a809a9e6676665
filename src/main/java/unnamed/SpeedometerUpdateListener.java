package unnamed;

import android.animation.ValueAnimator;

import com.prilanix.batterymeter.views.Speedometer;

/**
 * Pushes each animated degree into the Speedometer, derives the matching speed from it, and
 * requests a redraw. The conversion uses getMaxSpeed() spread over the sweep from startDegree to
 * endDegree.
 */
public final class SpeedometerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Speedometer speedometer;
    public final boolean inverted;

    public SpeedometerUpdateListener(Speedometer speedometer, boolean inverted) {
        this.speedometer = speedometer;
        this.inverted = inverted;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = Speedometer.STABILITY;
        Object animatedValue = valueAnimator.getAnimatedValue();
        float floatValue = (float) animatedValue;
        final Speedometer view = this.speedometer;
        view.currentDegree = floatValue;
        // Map the animated degree onto the speed range
        if (inverted) {
            // When inverted, the same degree yields the negated speed. The result is truncated to
            // int before it is negated.
            view.currentSpeed = -(int) KeyProtoAdapter.scaleAndShift(floatValue, view.startDegree, view.getMaxSpeed() / (view.endDegree - view.startDegree), 0.0f);
        } else {
            view.currentSpeed = (int) KeyProtoAdapter.scaleAndShift(floatValue, view.startDegree, view.getMaxSpeed() / (view.endDegree - view.startDegree), 0.0f);
        }
        view.invalidate();
    }
}
