/*
 * A Shape that draws a rounded rectangle with smoothed corners. onResize reads four corner radii
 * from the list, limits them to fit the current size, and builds a new closed Path. draw only
 * renders that cached path, so before the first onResize it draws an empty path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import java.util.List;

public final class RoundedRectShape extends Shape {
    public final List<Float> radii;
    public Path path;

    public RoundedRectShape(List<Float> radii) {
        this.radii = radii;
        path = new Path();
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // A null canvas or paint makes draw do nothing.
        if (paint != null && canvas != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void onResize(float width, float height) {
        super.onResize(width, height);
        float bottomLeft = 0.0f;
        // The inset is zero, so the rectangle covers the full width and height.
        float inset = 0.0f / 2.0f;
        RectF rectF = new RectF(inset, inset, width - inset, height - inset);
        List<Float> list = this.radii;
        // Eight values hold x/y pairs per corner, otherwise one value per corner
        Float rawTopLeft = ListHelper.getOrNull(list, 0);
        float topLeft = rawTopLeft == null ? 0.0f : rawTopLeft;
        Float rawTopRight = ListHelper.getOrNull(list, 2);
        float topRight = rawTopRight == null ? 0.0f : rawTopRight;
        Float rawBottomRight = ListHelper.getOrNull(list, 4);
        float bottomRight = rawBottomRight == null ? 0.0f : rawBottomRight;
        // With exactly 8 values, corners are read from indices 0, 2, 4 and 6. Any other size reads
        // indices 0 to 3, for example [4, 8, 12, 16] gives top-left 4, top-right 8, bottom-right
        // 12, bottom-left 16. Missing indices give 0.
        if (list.size() != 8) {
            Float compactTopRight = ListHelper.getOrNull(list, 1);
            topRight = compactTopRight == null ? 0.0f : compactTopRight;
            Float compactBottomRight = ListHelper.getOrNull(list, 2);
            bottomRight = compactBottomRight == null ? 0.0f : compactBottomRight;
            Float compactBottomLeft = ListHelper.getOrNull(list, 3);
            bottomLeft = compactBottomLeft == null ? 0.0f : compactBottomLeft;
        } else {
            Float rawBottomLeft = ListHelper.getOrNull(list, 6);
            if (rawBottomLeft != null) {
                bottomLeft = rawBottomLeft;
            }
        }
        // Each corner's curve reaches 1.5 times its radius along each edge. Its limit is the
        // smaller of that span and, for each edge it touches, the larger of (edge minus the
        // neighbouring corner's span) and half the edge. Example: 100x40 with all radii 20 gives a
        // span of 30; the width check gives max(70, 50) = 70, the height check gives max(10, 20) =
        // 20, so the limit is 20.
        float scale = (float) 1.5d;
        float scaledTopLeft = topLeft * scale;
        float scaledTopRight = topRight * scale;
        float scaledBottomRight = bottomRight * scale;
        float scaledBottomLeft = scale * bottomLeft;
        float limitTopLeft = Math.min(Math.min(scaledTopLeft, Math.max(rectF.width() - scaledTopRight, rectF.width() / 2.0f)), Math.min(scaledTopLeft, Math.max(rectF.height() - scaledBottomLeft, rectF.height() / 2.0f)));
        float limitTopRight = Math.min(Math.min(scaledTopRight, Math.max(rectF.width() - scaledTopLeft, rectF.width() / 2.0f)), Math.min(scaledTopRight, Math.max(rectF.height() - scaledBottomRight, rectF.height() / 2.0f)));
        float limitBottomLeft = Math.min(Math.min(scaledBottomLeft, Math.max(rectF.width() - scaledBottomRight, rectF.width() / 2.0f)), Math.min(scaledBottomLeft, Math.max(rectF.height() - scaledTopLeft, rectF.height() / 2.0f)));
        float limitBottomRight = Math.min(Math.min(scaledBottomRight, Math.max(rectF.width() - scaledBottomLeft, rectF.width() / 2.0f)), Math.min(scaledBottomRight, Math.max(rectF.height() - scaledTopRight, rectF.height() / 2.0f)));
        // Each radius is also capped by its limit, so the control points stay inside the part of
        // the edge given to that corner.
        float radiusTopLeft = Math.min(topLeft, limitTopLeft);
        float radiusTopRight = Math.min(topRight, limitTopRight);
        float radiusBottomRight = Math.min(bottomRight, limitBottomRight);
        float radiusBottomLeft = Math.min(bottomLeft, limitBottomLeft);
        Path newPath = new Path();
        // The path runs clockwise from the end of the top-left span. Each corner is two cubic
        // segments that meet at the point r(√2−1)/√2 in from both edges, and each edge is a
        // straight line between corner spans.
        newPath.moveTo(rectF.left + limitTopLeft, rectF.top);
        newPath.lineTo(rectF.right - limitTopRight, rectF.top);
        newPath.cubicTo(rectF.right - radiusTopRight, rectF.top, rectF.right - ((2.0f - ((float) Math.sqrt(2.0d))) * radiusTopRight), rectF.top, rectF.right - ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusTopRight) / ((float) Math.sqrt(2.0d)), rectF.top + ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusTopRight) / ((float) Math.sqrt(2.0d)));
        newPath.cubicTo(rectF.right, KeyProtoAdapter.scaleAndShift(2.0f, (float) Math.sqrt(2.0d), radiusTopRight, rectF.top), rectF.right, rectF.top + radiusTopRight, rectF.right, rectF.top + limitTopRight);
        newPath.lineTo(rectF.right, rectF.bottom - limitBottomRight);
        newPath.cubicTo(rectF.right, rectF.bottom - radiusBottomRight, rectF.right, rectF.bottom - ((2.0f - ((float) Math.sqrt(2.0d))) * radiusBottomRight), rectF.right - ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusBottomRight) / ((float) Math.sqrt(2.0d)), rectF.bottom - ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusBottomRight) / ((float) Math.sqrt(2.0d)));
        newPath.cubicTo(rectF.right - ((2.0f - ((float) Math.sqrt(2.0d))) * radiusBottomRight), rectF.bottom, rectF.right - radiusBottomRight, rectF.bottom, rectF.right - limitBottomRight, rectF.bottom);
        newPath.lineTo(rectF.left + limitBottomLeft, rectF.bottom);
        newPath.cubicTo(rectF.left + radiusBottomLeft, rectF.bottom, KeyProtoAdapter.scaleAndShift(2.0f, (float) Math.sqrt(2.0d), radiusBottomLeft, rectF.left), rectF.bottom, rectF.left + ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusBottomLeft) / ((float) Math.sqrt(2.0d)), rectF.bottom - ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusBottomLeft) / ((float) Math.sqrt(2.0d)));
        newPath.cubicTo(rectF.left, rectF.bottom - ((2.0f - ((float) Math.sqrt(2.0d))) * radiusBottomLeft), rectF.left, rectF.bottom - radiusBottomLeft, rectF.left, rectF.bottom - limitBottomLeft);
        newPath.lineTo(rectF.left, rectF.top + limitTopLeft);
        newPath.cubicTo(rectF.left, rectF.top + radiusTopLeft, rectF.left, KeyProtoAdapter.scaleAndShift(2.0f, (float) Math.sqrt(2.0d), radiusTopLeft, rectF.top), rectF.left + ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusTopLeft) / ((float) Math.sqrt(2.0d)), rectF.top + ((((float) Math.sqrt(2.0d)) - 1.0f) * radiusTopLeft) / ((float) Math.sqrt(2.0d)));
        newPath.cubicTo(KeyProtoAdapter.scaleAndShift(2.0f, (float) Math.sqrt(2.0d), radiusTopLeft, rectF.left), rectF.top, rectF.left + radiusTopLeft, rectF.top, rectF.left + limitTopLeft, rectF.top);
        newPath.close();
        // The field is replaced only after the new path is complete, so draw never sees a
        // half-built path.
        this.path = newPath;
    }
}
