/*
 * Holds the animated state of an indeterminate circular spinner and exposes two animatable
 * properties. Setting rotation picks the current and next indicator colors for the cycle and
 * blends between them. Setting animationFraction computes the arc's rotation angle again. Both
 * write into arcState and invalidate the drawable when one is attached, so arcState and spec must
 * be set before either property is animated.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.Property;

public final class IndeterminateSpinnerState {
    public SpinnerDrawable drawable;
    public int cycleIndex;
    public float animationFraction;
    public float rotation;
    public SpinnerSpec spec;
    /**
     * The arc's progress, color and rotation angle are written by the two properties.
     */
    public ArcRenderer.Arc arcState;
    public ObjectAnimator animator;
    public AnimationCallback callback;

    public final void applyRotation(final float rotation) {
        this.rotation = rotation;
        this.arcState.progress = rotation;
        // cycleIndex counts from one. For example, cycleIndex 3 with three colors gives current
        // index 2 and next index 0, wrapping around.
        final int colorCycleIndex = this.cycleIndex - 1;
        final int[] indicatorColors = this.spec.indicatorColors;
        final int currentColorIndex = colorCycleIndex % indicatorColors.length;
        final int nextColorIndex = (currentColorIndex + 1) % indicatorColors.length;
        // The blend fraction is how far rotation has passed the start of the cycle. With
        // cycleIndex 3 and rotation 2.25 it is 0.25, and values outside the cycle are clamped to 0
        // or 1.
        final float colorFraction = MathUtil.clamp(rotation - (float)colorCycleIndex, 0.0F, 1.0F);
        this.arcState.color = ColorBlend.blend(colorFraction, indicatorColors[currentColorIndex], indicatorColors[nextColorIndex]);
        final Drawable current = this.drawable;
        if (current != null) {
            current.invalidateSelf();
        }

    }

    public IndeterminateSpinnerState() {
    }

    public static final Property animationFractionProperty = new Property(Float.class, "animationFraction") {
        @Override
        public Object get(final Object target) {
            return ((IndeterminateSpinnerState)target).animationFraction;
        }

        @Override
        public void set(final Object target, final Object value) {
            IndeterminateSpinnerState state = (IndeterminateSpinnerState)target;
            state.animationFraction = (Float)value;
            // The fraction is cut to whole milliseconds of a 650 ms cycle and then scaled back,
            // and a full cycle maps to 0 so the angle does not jump at the end.
            int elapsedMs = (int)(state.animationFraction * 650.0F);
            float completedCycles = state.cycleIndex - 1;
            float rotationOffset = state.rotation - completedCycles;
            float cycleFraction = elapsedMs / 650.0F;
            float angleFraction = cycleFraction == 1.0F ? 0.0F : cycleFraction;
            // Example: cycleIndex 2, rotation 1.5 and fraction 0.5 give 0.5*90=45, plus 0.5*50=25,
            // plus 1*140=140, for 210 degrees after the modulo.
            state.arcState.rotationDegrees = (rotationOffset * 90.0F + (angleFraction * 50.0F + completedCycles * 140.0F)) % 360.0F;
            Drawable current = state.drawable;
            if(current != null)
                current.invalidateSelf();
        }
    };
    /**
     * The setter goes through applyRotation, so arc progress and color are updated together with
     * the rotation.
     */
    public static final FloatAccessor rotationProperty = new FloatAccessor() {
        @Override
        public float getFloat(final Object target) {
            return ((IndeterminateSpinnerState)target).rotation;
        }

        @Override
        public void setFloat(final Object target, final float value) {
            ((IndeterminateSpinnerState)target).applyRotation(value);
        }
    };
}
