/*
 * Records a shape outline as two lists built together: operations, which applyTo replays onto a
 * Path, and shadowOperations, which draw gradient shadows on a Canvas. lineTo adds an edge to both
 * lists. When the edge turns by at most 180 degrees from the previous direction, it first adds a
 * corner arc shadow at the shared point. The current point and shadow direction are kept in lastX,
 * lastY and currentAngle, and reset clears both lists before a new outline.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.ArrayList;

public final class ShadowPath {
    @Deprecated
    public float lastX;
    @Deprecated
    public float lastY;
    @Deprecated
    public float startX;
    @Deprecated
    public float startY;
    /**
     * Shadow direction of the last edge, which is its angle plus 270 degrees; starts at 270.
     */
    @Deprecated
    public float currentAngle;
    @Deprecated
    public float endAngle;
    public final ArrayList operations = new ArrayList();
    public final ArrayList shadowOperations = new ArrayList();

    public static final class ArcOperation extends Operation {
        /**
         * Scratch rectangle shared by every ArcOperation and reset on each apply.
         */
        public static final RectF rect = new RectF();
        @Deprecated
        public final float left;
        @Deprecated
        public final float top;
        @Deprecated
        public final float right;
        @Deprecated
        public final float bottom;
        @Deprecated
        public float startAngle;
        @Deprecated
        public float sweepAngle;


        public ArcOperation(float left, float top, float right, float bottom) {
            super();
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public final void apply(Matrix matrix, Path path) {
            // Maps the path back into local coordinates, appends the arc there, then maps it
            // forward again, so arc coordinates need no transform of their own. With forceMoveTo
            // false, arcTo joins the current point to the arc with a line.
            Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            rect.set(left, top, right, bottom);
            path.arcTo(rect, startAngle, sweepAngle, false);
            path.transform(matrix);
        }
    }

    public static final class EdgeOperation extends Operation {
        public float x;
        public float y;

        @Override
        public final void apply(Matrix matrix, Path path) {
            // Same inverse, append and reapply sequence as ArcOperation, with a straight line.
            Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            path.lineTo(x, y);
            path.transform(matrix);
        }
    }

    public abstract static class Operation {
        public final Matrix matrix;

        public Operation() {
            super();
            matrix = new Matrix();
        }

        public abstract void apply(Matrix matrix, Path path);
    }

    public static final class ShadowArcOperation extends ShadowOperation {
        public final ArcOperation arc;


        public ShadowArcOperation(ArcOperation arc) {
            super();
            this.arc = arc;
        }

        @Override
        public final void apply(Matrix matrix, mg3 shadowParams, int shadowOffset, Canvas canvas) {
            RectF boundsRect = ArcOperation.rect;

            float startAngle = arc.startAngle;
            float sweepAngle = arc.sweepAngle;

            // Built from the arc's own bounds; for corner arcs from addArc these bounds are a
            // single point.
            RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);

            Paint arcPaint = shadowParams.b;
            int sweepNeg = 0;
            if (sweepAngle < 0.0f) sweepNeg = 1;

            Path path = shadowParams.g;

            int[] colors = mg3.k;
            // Negative sweeps use reversed colours, build no clip wedge and do not grow the
            // bounds.
            if (sweepNeg != 0) {
                colors[0] = 0;
                colors[1] = shadowParams.f;
                colors[2] = shadowParams.e;
                colors[3] = shadowParams.d;
            }
            else {
                path.rewind();
                path.moveTo(bounds.centerX(), bounds.centerY());
                path.arcTo(bounds, startAngle, sweepAngle);
                path.close();
                // Grows the bounds outward by shadowOffset; a point-sized corner becomes a square
                // of side 2*offset.
                float inset = -shadowOffset;
                bounds.inset(inset, inset);
                colors[0] = 0;
                colors[1] = shadowParams.d;
                colors[2] = shadowParams.e;
                colors[3] = shadowParams.f;
            }

            float width = bounds.width();
            float radius = width / 2.0f;

            // A point-sized arc with a negative sweep has width 0 and is skipped here.
            if (radius <= 0.0f) return;

            // Gradient stops: for the grown corner square the radius equals the offset, so pos1 =
            // 0 and pos2 = 0.5.
            float pos1 = 1.0f - ((float) shadowOffset / radius);
            float pos2 = (1.0f - pos1) / 2.0f + pos1;

            float[] positions = mg3.l;
            positions[1] = pos1;
            positions[2] = pos2;

            arcPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));

            canvas.save();
            canvas.concat(matrix);
            // Stretches y by height/width so the circular gradient covers bounds that are not
            // square.
            canvas.scale(1.0f, bounds.height() / (float) bounds.width());

            if (sweepNeg == 0) {
                // Clips out the wedge so the arc shadow below is drawn only outside it.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawPath(path, shadowParams.h);
            }

            canvas.drawArc(bounds, startAngle, sweepAngle, true, arcPaint);
            canvas.restore();
        }
    }

    public static final class ShadowLineOperation extends ShadowOperation {
        public final EdgeOperation edge;
        public final float pivotX;
        public final float pivotY;


        public ShadowLineOperation(EdgeOperation edge, float pivotX, float pivotY) {
            super();
            this.edge = edge;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

        @Override
        public final void apply(Matrix matrix, mg3 shadowParams, int shadowOffset, Canvas canvas) {
            float dy = edge.y - pivotY;
            float dx = edge.x - pivotX;

            // Edge length. Example: pivot (0,0) to end (3,4) gives 5, and getAngle gives about
            // 53.13 degrees.
            float length = (float) Math.hypot(dy, dx);

            RectF bounds = new RectF(0.0f, 0.0f, length, 0.0f);

            Matrix tempMatrix = this.matrix;
            tempMatrix.set(matrix);

            // Translate, then rotate, so that local x runs along the edge starting at the pivot.
            tempMatrix.preTranslate(pivotX, pivotY);

            tempMatrix.preRotate(getAngle());

            shadowParams.getClass();

            // Together these turn the zero-height rect into a strip from y = -offset to 0 along
            // the edge.
            bounds.bottom += (float) shadowOffset;
            bounds.offset(0.0f, -shadowOffset);

            int[] lineColors = mg3.i;
            lineColors[0] = shadowParams.f;
            int midColor = shadowParams.e;

            lineColors[1] = midColor;
            lineColors[2] = shadowParams.d;

            Paint paint = shadowParams.c;

            float top = bounds.top;
            float left = bounds.left;

            // Vertical gradient across the strip's thickness, with colours f, e and d at the stops
            // in mg3.j.
            paint.setShader(new LinearGradient(left, top, left, bounds.bottom, lineColors, mg3.j, Shader.TileMode.CLAMP));

            canvas.save();
            canvas.concat(tempMatrix);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }

        public final float getAngle() {
            float dy = edge.y - pivotY;
            float dx = edge.x - pivotX;

            // atan, not atan2, so the result always lies between -90 and 90 degrees.
            double radians = Math.atan(dy / dx);

            return (float) Math.toDegrees(radians);
        }
    }

    public abstract static class ShadowOperation {
        public static final Matrix IDENTITY_MATRIX = new Matrix();
        /**
         * Per-operation scratch matrix; ShadowLineOperation rebuilds it from the caller's matrix
         * on each apply.
         */
        public final Matrix matrix = new Matrix();

        public abstract void apply(Matrix matrix, mg3 params, int i, Canvas canvas);
    }

    public ShadowPath() {
        super();
        reset(0.0f, 0.0f, 270.0f, 0.0f);
    }

    public final void addArc(float angle) {
        float currentAngle = this.currentAngle;
        if (currentAngle == angle) return;

        // Sweep from the current angle, in [0, 360)
        float diff = angle - currentAngle;
        float sweep = (diff + 360.0f) % 360.0f;

        if (sweep > 180.0f) return; // only sweeps up to 180 degrees get a connecting arc

        // Example: turning from 270 to 0 sweeps 90 and adds an arc, while turning from 0 to 270
        // sweeps 270 and adds none. The arc is a point at the last position and goes only into
        // shadowOperations, not into the outline.
        ArcOperation arcOp = new ArcOperation(lastX, lastY, lastX, lastY);
        arcOp.startAngle = this.currentAngle;
        arcOp.sweepAngle = sweep;

        this.shadowOperations.add(new ShadowArcOperation(arcOp));
        this.currentAngle = angle;
    }

    public final void applyTo(Matrix matrix, Path path) {
        // Replays operations in insertion order onto the given Path, adding to whatever it already
        // holds.
        ArrayList opsCopy = this.operations;
        int size = opsCopy.size();

        int i = 0;
        while (i < size) {
            Operation op = (Operation) opsCopy.get(i);
            op.apply(matrix, path);
            i++;
        }
    }

    public final void lineTo(float x, float y) {
        EdgeOperation edge = new EdgeOperation();
        edge.x = x;
        edge.y = y;
        this.operations.add(edge);

        // The pivot is the previous point, captured before lastX and lastY move to the new end.
        ShadowLineOperation shadowLine = new ShadowLineOperation(edge, lastX, lastY);

        float angleVal = shadowLine.getAngle() + 270.0f;
        float angle = shadowLine.getAngle() + 270.0f;

        // The corner arc has to be queued before this edge's shadow, while currentAngle still
        // holds the previous direction.
        addArc(angleVal);

        this.shadowOperations.add(shadowLine);
        this.currentAngle = angle;
        this.lastX = x;
        this.lastY = y;
    }

    public final void reset(float x, float y, float newStartAngle, float sweep) {
        startX = x;
        startY = y;
        lastX = x;
        lastY = y;
        currentAngle = newStartAngle;
        // Example: the constructor's reset(0, 0, 270, 0) gives endAngle 270.
        endAngle = (newStartAngle + sweep) % 360.0f;

        operations.clear();
        shadowOperations.clear();
    }
}
