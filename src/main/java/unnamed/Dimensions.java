package unnamed;

import android.graphics.RectF;

/**
 * Maps the renderers' 1000 x 1000 design square onto the largest square centred in the view.
 */
public final class Dimensions {
    public final float offsetX;
    public final float offsetY;
    /** Side of the square in px. */
    public final float scale;
    public final float density;

    public Dimensions(int width, int height, float density) {
        this.scale = Math.min(width, height);
        this.offsetX = (width - scale) / 2f;
        this.offsetY = (height - scale) / 2f;
        this.density = density;
    }

    /** A length in design units, in px. */
    public float scale(float units) {
        return units * scale / 1000f;
    }

    public float scaleX(float x) {
        return offsetX + scale(x);
    }

    public float scaleY(float y) {
        return offsetY + scale(y);
    }

    public void mapRect(float left, float top, float right, float bottom, RectF out) {
        out.set(scaleX(left), scaleY(top), scaleX(right), scaleY(bottom));
    }

    /** Small meters (under 220 dp, as in the Design preview) size their texts with the meter. */
    public boolean isCompact() {
        return scale < 220f * density;
    }

    /** A stroke width in design units, at least one dp. */
    public static float scaledStroke(Dimensions dimensions, float units) {
        return Math.max(dimensions.scale(units), dimensions.density);
    }
}
