/*
 * Chart layer that draws an animated wavy curve with a gradient fill, a partial outline sampled up
 * to a progress value, an optional circle, an indicator and two text labels. initialize maps fixed
 * design-space points through the layout, sizes the paints and builds the gradient and curve;
 * applyColors sets paint colors and rebuilds the gradient. setProgress and draw both feed
 * updateCurve, which offsets each point by a sine wave and re-samples the path. reset drops the
 * layout, so draw and updateCurve do nothing until initialize runs again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public final class BatteryGraphDrawer implements ChartLayer {
    /**
     * Eight x,y pairs in design units that initialize maps to screen coordinates; the mapped x of
     * the last pair (index 14) also closes the fill.
     */
    public static final float[] CURVE_POINTS = {
            120f, 430f,
            230f, 330f,
            330f, 420f,
            445f, 265f,
            575f, 415f,
            705f, 285f,
            805f, 395f,
            880f, 360f
    };

    public final RectF labelBounds = new RectF();
    public final RectF detailBounds = new RectF();
    public final Path curvePath = new Path();
    public final Path fillPath = new Path();

    public final CurveSampler curveSampler = new CurveSampler();
    public final Paint primaryStrokePaint;
    public final Paint secondaryStrokePaint;
    public final Paint outlineStrokePaint;
    public final Paint fillPaint;
    public final Paint circlePaint;
    public final Paint shadowPaint;
    public final IndicatorRenderer indicatorRenderer;
    /**
     * Mapped design points, fixed until the next initialize; animatedCoords holds the same points
     * with the wave offset added to each y.
     */
    public final float[] baseCoords = new float[16];
    public final float[] animatedCoords = new float[16];
    /**
     * Per-point wave weights sin(i*pi/7): zero at the first point, effectively zero at the eighth
     * (sin of pi) and largest in the middle, so the curve ends stay put while its middle waves.
     */
    public final float[] sinAmplitudes = new float[8];
    public final float[] circleCenter = new float[2];
    public float startX;
    public float topY;
    public float bottomY;
    public float circleRadius;
    public float indicatorX;
    public float indicatorY;
    public float indicatorRadius;
    public int primaryColor;
    public int transparentColor;
    public boolean gradientEnabled;
    public LayoutContext layout;
    public LabelRenderer labelRenderer;
    public Path outlinePath;
    /**
     * Clamped fraction in 0..1 that controls how much of the curve is sampled; targetProgress is
     * the animation phase taken from DrawState.
     */
    public float progress;
    public float targetProgress;
    /**
     * NaN never equals any value, so the first draw after construction or reset always rebuilds
     * the curve.
     */
    public float lastProgress = Float.NaN;
    public float waveAmplitude;
    public boolean showCircle;
    public float labelX;
    public float labelY;
    public float detailX;
    public float detailY;

    public BatteryGraphDrawer() {
        primaryStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryStrokePaint.setStyle(Paint.Style.STROKE);
        primaryStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        primaryStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        secondaryStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryStrokePaint.setStyle(Paint.Style.STROKE);
        secondaryStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        outlineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlineStrokePaint.setStyle(Paint.Style.STROKE);
        outlineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        outlineStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        circlePaint = Errors.createPaint(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
        shadowPaint = Errors.createPaint(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);
        indicatorRenderer = new IndicatorRenderer(new DrawCallback(1, this));
    }

    @Override
    public void initialize(LayoutContext context, LabelRenderer labelRenderer) {
        this.layout = context;
        this.labelRenderer = labelRenderer;

        for (int i = 0; i < 8; i++) {
            int coordIndex = i * 2;
            baseCoords[coordIndex] = context.mapX(CURVE_POINTS[coordIndex]);
            baseCoords[coordIndex + 1] = context.mapY(CURVE_POINTS[coordIndex + 1]);
            sinAmplitudes[i] = (float) Math.sin(i * (float) Math.PI / 7f);
        }

        context.toRect(140f, 575f, 860f, 755f, labelBounds);
        context.toRect(120f, 770f, 880f, 850f, detailBounds);

        // Each point's y offset is at most this amplitude times its weight.
        waveAmplitude = context.scale(8f);
        startX = context.mapX(120f);
        // topY and bottomY bound the gradient, and bottomY is also the bottom edge of the fill.
        topY = context.mapY(220f);
        bottomY = context.mapY(535f);
        circleRadius = context.scale(18f);

        indicatorX = context.mapX(500f);
        indicatorY = context.mapY(125f);
        indicatorRadius = context.scale(82f);

        primaryStrokePaint.setStrokeWidth(LayoutContext.dp(context, 10f));
        secondaryStrokePaint.setStrokeWidth(LayoutContext.dp(context, 14f));
        outlineStrokePaint.setStrokeWidth(LayoutContext.dp(context, 26f));

        labelX = context.scale(190f);
        detailX = context.scale(58f);
        // These offsets are density-based; tablets override them below with layout-scaled values.
        labelY = 28f * context.density;
        detailY = 9f * context.density;

        if (context.isTablet()) {
            labelY = context.scale(60f);
            detailY = context.scale(26f);
        }

        // updateGradient does nothing here until applyColors has enabled the gradient once;
        // updateCurve relies on layout, which is set at the top.
        labelRenderer.layoutLabels();
        indicatorRenderer.reset();
        updateGradient();
        updateCurve();
    }

    @Override
    public void applyColors(ChartColors colors) {
        primaryStrokePaint.setColor(colors.strokeColor);
        secondaryStrokePaint.setColor(colors.accentColor);
        outlineStrokePaint.setColor(colors.outlineColor);
        circlePaint.setColor(colors.accentColor);
        shadowPaint.setColor(colors.accentColor);

        primaryColor = colors.outlineColor;
        // The gradient's last stop is the accent color at alpha 0, so the fill fades to fully
        // transparent.
        transparentColor = ColorTools.withAlpha(colors.accentColor, 0);
        gradientEnabled = true;

        // labelRenderer is null before initialize and after reset, so colors applied then skip the
        // labels.
        if (labelRenderer != null && labelRenderer.primaryPaint != null) {
            labelRenderer.primaryPaint.setColor(colors.labelColor);
        }
        if (labelRenderer != null && labelRenderer.secondaryPaint != null) {
            labelRenderer.secondaryPaint.setColor(colors.detailColor);
        }

        updateGradient();
    }

    @Override
    public void reset() {
        layout = null;
        labelRenderer = null;
        outlinePath = null;
        // Clearing the shader drops the gradient built for the old layout, while gradientEnabled
        // stays true so the next initialize rebuilds it.
        fillPaint.setShader(null);
        lastProgress = Float.NaN;
    }

    @Override
    public void setProgress(float value) {
        // Clamped first, so 1.4 becomes 1 and -0.2 becomes 0 before the curve is re-sampled.
        progress = RangeMath.clamp(value, 0f, 1f);
        updateCurve();
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public long getStartDelayMillis() {
        return 0L;
    }

    @Override
    public long getDurationMillis() {
        return 6000L;
    }

    @Override
    public void draw(Canvas canvas, DrawState state) {
        // Nothing is drawn before initialize or after reset.
        if (layout == null || labelRenderer == null) {
            return;
        }

        // The curve is rebuilt only when the animation value differs from the one last used, so
        // repeated frames skip the path work.
        if (state.progress != lastProgress) {
            targetProgress = state.progress;
            updateCurve();
        }

        Path outline = outlinePath;
        // Fill and thick outline are skipped when no outline was sampled or the state hides the
        // curve; the sampled path and the indicator still draw.
        if (outline != null && !state.hideCurve) {
            canvas.drawPath(fillPath, fillPaint);
        }
        if (outline != null && !state.hideCurve) {
            canvas.drawPath(outline, outlineStrokePaint);
        }

        canvas.drawPath(curveSampler.path, primaryStrokePaint);

        if (outline != null) {
            canvas.drawPath(outline, secondaryStrokePaint);
        }
        if (showCircle) {
            canvas.drawCircle(circleCenter[0], circleCenter[1], circleRadius, circlePaint);
        }

        indicatorRenderer.draw(
                canvas,
                state.curveKind,
                state.indicatorActive,
                indicatorX,
                indicatorY,
                indicatorRadius,
                shadowPaint
        );

        labelRenderer.drawLabel(canvas, state.labelText, labelBounds, labelX, labelY);
        labelRenderer.drawDetail(canvas, state.detailText, detailBounds, detailX, detailY, true);
    }

    public void updateCurve() {
        if (layout == null) {
            return;
        }

        // Records which phase was used so draw can skip identical frames; progress separately
        // controls how much of the curve is sampled.
        lastProgress = targetProgress;
        // Phase in radians; a targetProgress of 0.25 gives pi/2.
        float phase = lastProgress * (float) (2.0 * Math.PI);

        for (int i = 0; i < 8; i++) {
            int index = i * 2;
            animatedCoords[index] = baseCoords[index];
            // Only y moves: the offset is waveAmplitude * weight * sin(phase + 0.9*i); at phase 0,
            // point 2 shifts by about 0.78 * 0.97, roughly 0.76 of waveAmplitude.
            animatedCoords[index + 1] = baseCoords[index + 1]
                    + waveAmplitude * sinAmplitudes[i] * (float) Math.sin(phase + i * 0.9f);
        }

        CurvePaths.buildCurve(curvePath, animatedCoords);
        CurveSampler sampler = curveSampler;
        sampler.setSource(curvePath);
        // A null sample hides the outline and the circle; the circle also needs computeCircle to
        // return true.
        outlinePath = sampler.sample(progress);
        showCircle = outlinePath != null && sampler.computeCircle(progress, circleCenter);

        // rewind clears the previous frame's fill, which is rebuilt as the sampled path closed
        // down to bottomY between the last point's unanimated x and startX.
        fillPath.rewind();
        fillPath.addPath(sampler.path);
        fillPath.lineTo(baseCoords[14], bottomY);
        fillPath.lineTo(startX, bottomY);
        fillPath.close();
    }

    public void updateGradient() {
        // Skipped until applyColors enables it, and whenever bottomY is not below topY.
        if (!gradientEnabled || bottomY <= topY) {
            return;
        }

        int alpha = Color.alpha(primaryColor);
        int startColor = primaryColor;
        // Stops 0, 0.4, 0.7 and 1 scale the outline color's alpha by 1, 0.45, 0.14 and then reach
        // the transparent accent; an alpha of 200 gives 200, 90, 28 and 0.
        int midColor = ColorTools.withAlpha(primaryColor, (int) (alpha * 0.45f));
        int lateColor = ColorTools.withAlpha(primaryColor, (int) (alpha * 0.14f));
        int[] colors = {startColor, midColor, lateColor, transparentColor};
        float[] stops = {0f, 0.4f, 0.7f, 1f};
        // Vertical gradient with x fixed at 0, running from topY to bottomY; CLAMP repeats the end
        // colors outside that band.
        Shader gradient = new LinearGradient(
                0f,
                topY,
                0f,
                bottomY,
                colors,
                stops,
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradient);
    }

}
