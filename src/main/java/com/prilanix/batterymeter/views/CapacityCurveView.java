/*
 * Draws a capacity curve over a 0–100% axis from points, a list of (percent, value) pairs. onDraw
 * maps the pairs into a padded plot area and draws a gradient-filled area under a stroked
 * polyline. When highlightPercent is in 0..100 it adds a vertical guide and a dot at the
 * interpolated curve value, then draws a scale label and 0%/100% axis labels. The constructor
 * resolves theme colors and builds the paints once; points and highlightPercent are read fresh on
 * every draw, and fewer than two points draws nothing.
 */
package com.prilanix.batterymeter.views;

import kotlin.Pair;
import kotlin.math.MathKt;
import kotlin.collections.CollectionsKt;
import androidx.core.graphics.ColorUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.prilanix.batterymeter.R;

import java.util.Iterator;
import java.util.List;

import unnamed.BatteryUtils;
import unnamed.BooleanHashing;
import unnamed.PaintFactory;
import unnamed.StringHelper;

public final class CapacityCurveView extends View {
    public final float density;
    public final Paint curveFillPaint;
    public final Paint curveStrokePaint;
    public final Paint dotPaint;
    public final Paint guidePaint;
    public final Paint labelPaint;
    /**
     * The first member of each pair is a percent on the x axis and the second is a value; the
     * fill, stroke and highlight lookup all assume the list is ordered by percent.
     */
    public List<Pair<Integer, Integer>> points = CollectionsKt.emptyList();
    /**
     * The default of -1 turns the highlight off, and only values 0..100 draw a guide.
     */
    public int highlightPercent = -1;
    public final int curveColor;

    public CapacityCurveView(Context context) {
        // The int is a flag mask in which bit 2 discards the attribute set, so 6 passes null and
        // the two-argument form's 4 keeps it.
        this(context, null, 6);
    }

    public CapacityCurveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public CapacityCurveView(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        this.density = getResources().getDisplayMetrics().density;
        // The stroke, fill gradient, guide and dot all derive from this one theme color.
        this.curveColor = BatteryUtils.resolveThemeColor(context, R.attr.colorTertiary);
        int o = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.density * 2.5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(this.curveColor);
        this.curveStrokePaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.FILL);
        this.curveFillPaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(this.curveColor);
        this.dotPaint = paint3;
        Paint c = PaintFactory.create(1, Paint.Style.STROKE);
        c.setStrokeWidth(this.density * 1.0f);
        // The guide line uses the curve color at alpha 90 out of 255.
        c.setColor(ColorUtils.setAlphaComponent(this.curveColor, 90));
        this.guidePaint = c;
        Paint paint5 = new Paint(1);
        paint5.setColor(o);
        paint5.setTextSize(this.density * 10.0f);
        this.labelPaint = paint5;
    }

    /**
     * Maps a percent to an x pixel as the left edge plus that share of the plot width; for
     * example, left 40, width 200 and 50% give 140.
     */
    public static final float percentToX(float f, float f2, int i) {
        return f + ((((float) i) * f2) / 100.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.points.size() >= 2) {
            float f = this.density;
            // Margins are 40dp on the left for the value label, 8dp at the top and right, and 16dp
            // at the bottom for the percent labels; the plot fills what remains.
            float f2 = 40.0f * f;
            float f3 = 8.0f * f;
            float f4 = 16.0f * f;
            float width = (((float) getWidth()) - f2) - f3;
            float height = (((float) getHeight()) - f3) - f4;
            if (width <= 0.0f || height <= 0.0f) {
                return;
            }
            Iterator it = this.points.iterator();
            if (!it.hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            int intValue = ((Number) ((Pair) it.next()).getSecond()).intValue();
            while (it.hasNext()) {
                int intValue2 = ((Number) ((Pair) it.next()).getSecond()).intValue();
                intValue = Math.max(intValue, intValue2);
            }
            // The scale top sits 5% above the largest value, so 4000 gives 4200; a non-positive
            // maximum falls back to 1.
            float f5 = ((float) intValue) * 1.05f;
            if (f5 <= 0.0f) {
                f5 = 1.0f;
            }
            float f6 = f5;
            float f7 = height;
            float f8 = f6;
            Path path = new Path();
            Pair entry = (Pair) CollectionsKt.first(this.points);
            float percentToX = percentToX(f2, width, ((Number) entry.getFirst()).intValue());
            // The fill outline starts on the baseline under the first point, follows every point,
            // drops to the baseline under the last point, and then closes.
            float height2 = ((float) getHeight()) - f4;
            path.moveTo(percentToX, height2);
            for (Pair<Integer, Integer> entry2 : this.points) {
                float percentToX2 = percentToX(f2, width, ((Number) entry2.getFirst()).intValue());
                Object obj = entry2.getSecond();
                // Each y pixel comes from BooleanHashing.project, given the scale top, the value,
                // the plot height and the top margin.
                path.lineTo(percentToX2, BooleanHashing.project(f8, ((Number) obj).intValue(), f7, f8, f3));
            }
            Pair lastEntry = (Pair) CollectionsKt.last(this.points);
            float percentToX3 = percentToX(f2, width, ((Number) lastEntry.getFirst()).intValue());
            float height3 = ((float) getHeight()) - f4;
            path.lineTo(percentToX3, height3);
            path.close();
            // The gradient fades from alpha 64 at the plot top to fully transparent at the
            // baseline.
            LinearGradient linearGradient = new LinearGradient(0.0f, f3, 0.0f, (float) getHeight() - f4, ColorUtils.setAlphaComponent(this.curveColor, 64), ColorUtils.setAlphaComponent(this.curveColor, 0), Shader.TileMode.CLAMP);
            Paint fillPaint = this.curveFillPaint;
            fillPaint.setShader(linearGradient);
            canvas.drawPath(path, fillPaint);
            Path path2 = new Path();
            Pair firstEntry = (Pair) CollectionsKt.first(this.points);
            float y = percentToX(f2, width, ((Number) firstEntry.getFirst()).intValue());
            Object obj2 = ((Pair) CollectionsKt.first(this.points)).getSecond();

            path2.moveTo(y, BooleanHashing.project(f8, ((Number) obj2).intValue(), f7, f8, f3));
            // The stroke starts at the first point and draws to each of the rest, tracing only the
            // top edge of the fill without its baseline sides.
            List<Pair> arrayList = (List<Pair>) CollectionsKt.drop((Iterable) this.points, 1);
            for (Pair entry4 : arrayList) {
                float x1 = percentToX(f2, width, ((Number) entry4.getFirst()).intValue());

                float height4 = BooleanHashing.project(f8, ((Number) entry4.getSecond()).intValue(), f7, f8, f3);
                path2.lineTo(x1, height4);

            }
            canvas.drawPath(path2, this.curveStrokePaint);
            int i = this.highlightPercent;
            if (i >= 0 && i < 101) {
                List<Pair<Integer, Integer>> list = this.points;
                Number curveValue;
                lookup:
                {
                    // A percent at or before the first point takes the first value, and one at or
                    // past the last point takes the last value.
                    if (list.isEmpty()) {
                        curveValue = null;
                    } else if (i <= ((Number) ((Pair) CollectionsKt.first(list)).getFirst()).intValue()) {
                        curveValue = (Number) ((Pair) CollectionsKt.first(list)).getSecond();
                    } else if (i < ((Number) ((Pair) CollectionsKt.last(list)).getFirst()).intValue()) {
                        // linear interpolation between the two points around the percentage
                        int size = list.size();
                        for (int index = 1; index < size; index++) {
                            Pair<Integer, Integer> previous = list.get(index - 1);
                            int startX = ((Number) previous.getFirst()).intValue();
                            int startY = ((Number) previous.getSecond()).intValue();
                            Pair<Integer, Integer> next = list.get(index);
                            int endX = ((Number) next.getFirst()).intValue();
                            int endY = ((Number) next.getSecond()).intValue();
                            if (startX <= i && i <= endX) {
                                // Two points at the same percent would divide by zero here, so the
                                // later point's value is used instead.
                                if (endX == startX) {
                                    curveValue = endY;
                                    break lookup;
                                }
                                // For example, neighbours (20, 3000) and (60, 2000) at 50% give
                                // (50-20)/40 = 0.75; 0.75 times -1000 plus 3000 is 2250.
                                curveValue = MathKt.roundToInt((float) (i - startX) / (endX - startX)
                                        * (endY - startY) + startY);
                                break lookup;
                            }
                        }
                        // This is the fallback when no neighbouring pair brackets the percent.
                        curveValue = (Number) ((Pair) CollectionsKt.last(list)).getSecond();
                    } else {
                        curveValue = (Number) ((Pair) CollectionsKt.last(list)).getSecond();
                    }
                }
                if (curveValue != null) {
                    int intValue3 = curveValue.intValue();
                    float percentToX4 = percentToX(f2, width, this.highlightPercent);
                    float a = BooleanHashing.project(f8, intValue3, f7, f8, f3);
                    // The guide runs from the curve point down to the baseline, and a 4dp dot
                    // marks the curve.
                    canvas.drawLine(percentToX4, a, percentToX4, ((float) getHeight()) - f4, this.guidePaint);
                    canvas.drawCircle(percentToX4, a, 4.0f * this.density, this.dotPaint);
                }
            }
            // The top-left label shows the scale top cast to an int, such as 4200 mAh, rather than
            // the largest data value.
            canvas.drawText(StringHelper.concat((int) f8, " mAh"), 2.0f * this.density, this.labelPaint.getTextSize() + f3, this.labelPaint);
            canvas.drawText("0%", f2, ((float) getHeight()) - (this.density * 2.0f), this.labelPaint);
            // The label is right-aligned so that its text ends at the plot's right edge.
            canvas.drawText("100%", (((float) getWidth()) - f3) - this.labelPaint.measureText("100%"), ((float) getHeight()) - (this.density * 2.0f), this.labelPaint);
        }
    }
}
