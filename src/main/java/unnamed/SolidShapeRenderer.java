package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Plain stand-in art of the charging-meter styles the app has no drawing of: one solid shape
 * (a circle, a regular polygon or a star, as the style's factory gives) filled from its bottom up to
 * the level, with the value text over it.
 */
public final class SolidShapeRenderer implements Renderer {
    /** Corners of the shape; 0 draws a circle. */
    public final int points;
    /** Inner radius of a star as a share of the outer one; 1 draws a regular polygon. */
    public final float innerRatio;
    /** Turn of the first corner from straight up, in degrees. */
    public final float rotation;
    public final Path shapePath = new Path();
    public final RectF shapeBounds = new RectF();
    public final RectF titleBounds = new RectF();
    public final RectF subtitleBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final Paint trackPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final Paint fillPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final Paint iconPaint = PaintFactory.create(1, Paint.Style.FILL);
    public final ArcDrawer iconDrawer = new ArcDrawer(null);
    public Dimensions dimensions;
    public DrawPaints drawPaints;
    public float iconX;
    public float iconY;
    public float iconSize;
    public float titleMaxSize;
    public float titleMinSize;
    public float subtitleMaxSize;
    public float subtitleMinSize;

    public SolidShapeRenderer(int points, float innerRatio, float rotation) {
        this.points = points;
        this.innerRatio = innerRatio;
        this.rotation = rotation;
    }

    @Override
    public final void attach(Dimensions dimensions, DrawPaints drawPaints) {
        this.dimensions = dimensions;
        this.drawPaints = drawPaints;
        Path path = shapePath;
        path.rewind();
        if (points <= 0) {
            path.addCircle(0f, 0f, 1f, Path.Direction.CW);
        } else {
            // Outer and inner corners alternate for a star; a polygon has outer ones only.
            int corners = innerRatio < 1f ? points * 2 : points;
            for (int i = 0; i < corners; i++) {
                double angle = Math.toRadians(rotation - 90.0) + 2.0 * Math.PI * i / corners;
                float r = innerRatio < 1f && i % 2 == 1 ? innerRatio : 1f;
                float x = r * (float) Math.cos(angle);
                float y = r * (float) Math.sin(angle);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
        }
        // Every shape is centred and reaches 450 units from the centre, so all share one size.
        path.computeBounds(shapeBounds, true);
        float half = Math.max(shapeBounds.width(), shapeBounds.height()) / 2f;
        matrix.setTranslate(-shapeBounds.centerX(), -shapeBounds.centerY());
        matrix.postScale(dimensions.scale(450f) / half, dimensions.scale(450f) / half);
        matrix.postTranslate(dimensions.scaleX(500f), dimensions.scaleY(500f));
        path.transform(matrix);
        path.computeBounds(shapeBounds, true);
        dimensions.mapRect(195f, 420f, 805f, 570f, titleBounds);
        dimensions.mapRect(260f, 585f, 740f, 655f, subtitleBounds);
        iconX = dimensions.scaleX(500f);
        iconY = dimensions.scaleY(345f);
        iconSize = dimensions.scale(58f);
        titleMaxSize = dimensions.scale(250f);
        subtitleMaxSize = dimensions.scale(58f);
        titleMinSize = dimensions.isCompact() ? dimensions.scale(58f) : 28f * dimensions.density;
        subtitleMinSize = dimensions.isCompact() ? dimensions.scale(24f) : 9f * dimensions.density;
        drawPaints.reset();
        iconDrawer.reset();
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        trackPaint.setColor(palette.gradientStart);
        // Part-opaque, so the value text stays readable over the filled part.
        fillPaint.setColor(SpeedometerPalette.SpeedometerPaletteFactory.withAlpha(palette.baseColor, 0.4f));
        iconPaint.setColor(palette.baseColor);
        if (drawPaints != null) drawPaints.setColors(palette.primaryColor100, palette.primaryColor60);
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        DrawPaints paints = drawPaints;
        if (dimensions == null || paints == null) return;
        canvas.drawPath(shapePath, trackPaint);
        float level = kotlin.ranges.RangesKt.coerceIn(state.progress, 0f, 1f);
        if (level > 0f) {
            int save = canvas.save();
            canvas.clipRect(shapeBounds.left, shapeBounds.bottom - shapeBounds.height() * level, shapeBounds.right, shapeBounds.bottom);
            canvas.drawPath(shapePath, fillPaint);
            canvas.restoreToCount(save);
        }
        iconDrawer.draw(canvas, state.level, state.blinking, iconX, iconY, iconSize, iconPaint);
        paints.drawTitle(canvas, state.valueText, titleBounds, titleMaxSize, titleMinSize);
        paints.drawSubtitle(canvas, state.metricText, subtitleBounds, subtitleMaxSize, subtitleMinSize, true);
    }

    @Override
    public final void clear() {
        dimensions = null;
        drawPaints = null;
    }

    @Override
    public final boolean isContinuous() {
        return false;
    }
}
