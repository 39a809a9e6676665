package unnamed;

import android.animation.ValueAnimator;

import com.prilanix.batterymeter.views.GlowSpeedometer;

/**
 * Pushes each animated degree into the GlowSpeedometer, derives the matching speed from it, and
 * requests a redraw. The conversion uses getMaxSpeed() spread over the sweep from scaleStartAngle to
 * scaleEndAngle.
 */
public final class SpeedometerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlowSpeedometer speedometer;
    public final boolean inverted;

    public SpeedometerUpdateListener(GlowSpeedometer speedometer, boolean inverted) {
        this.speedometer = speedometer;
        this.inverted = inverted;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        float floatValue = (float) animatedValue;
        final GlowSpeedometer view = this.speedometer;
        view.progressAngle = floatValue;
        // Map the animated degree onto the speed range
        if (inverted) {
            // When inverted, the same degree yields the negated speed. The result is truncated to
            // int before it is negated.
            view.currentSpeed = -(int) ((floatValue - view.scaleStartAngle) * (view.getMaxSpeed() / (view.scaleEndAngle - view.scaleStartAngle)));
        } else {
            view.currentSpeed = (int) ((floatValue - view.scaleStartAngle) * (view.getMaxSpeed() / (view.scaleEndAngle - view.scaleStartAngle)));
        }
        view.invalidate();
    }
}
