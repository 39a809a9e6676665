/*
 * Fixed chart style values: six descending bar heights from 7 to 2, six angles from 15 to 165 in
 * steps of 30, stroke 3.5, line height 24, spacing 2 and text size 11.
 */
package unnamed;

public final class ChartStyle extends ChartStyleBase {
    @Override
    public final float[] getBarHeights() {
        return new float[]{7.0F, 6.0F, 5.0F, 4.0F, 3.0F, 2.0F};
    }

    @Override
    public final float[] getAngles() {
        return new float[]{15.0F, 45.0F, 75.0F, 105.0F, 135.0F, 165.0F};
    }

    @Override
    public final float getStrokeWidth() {
        return 3.5f;
    }

    @Override
    public final float getLineHeight() {
        return 0x18;
    }

    @Override
    public final float getSpacing() {
        return 0x2;
    }

    @Override
    public final float getTextSize() {
        return 11;
    }

    @Override
    public final boolean[] getVisibilityMask() {
        // Index-aligned with the six-entry arrays; true only at 1, 3 and 5.
        return new boolean[]{false, true, false, true, false, true};
    }
}
