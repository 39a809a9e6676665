/*
 * Draws a ring-shaped progress display: two mirrored sine-modulated wave paths of five segments
 * each, a progress overlay clipped to the progress angle, dots at the progress end, an arc drawn
 * by ArcDrawer, and title and subtitle text. attach must run first: it stores the Dimensions and
 * DrawPaints, derives all geometry and the sine table, builds the base wave paths and then calls
 * updateProgress; until then draw and updateProgress do nothing. setProgress clamps the ratio and
 * rebuilds the progress paths and dot flags, which draw paints over the cached base paths.
 * addArcs, addWaveSegment and computePoint all read the geometry fields, sinTable and tmpPoint
 * that attach sets up.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class WaveDrawable implements Renderer {
    /**
     * Per-sample position data that WaveState.init prepares for the current sampleCount, read
     * through xAt and yAt with a table index.
     */
    public final WaveState waveState = new WaveState();
    public final Paint wavePaint;
    public final Paint progressPaint;
    public final Paint borderPaint;
    public final Paint dotPaint;
    public final Paint textPaint;

    /**
     * Holds sin(5 × angle) at each sample angle; it is sized for the larger count of 128, so with
     * 64 samples only the first 64 entries are filled and read.
     */
    public final float[] sinTable;

    /**
     * Start and end angles, in radians, of the five segments of each path, filled by attach; right
     * segments are shifted by a tenth of a turn, so the last right segment ends past 2π.
     */
    public final float[] leftStarts;
    public final float[] leftEnds;
    public final float[] rightStarts;
    public final float[] rightEnds;

    public final float[] leftDotPos;
    public final float[] rightDotPos;
    /**
     * Scratch point for addWaveSegment; each computePoint call into it overwrites the previous
     * value.
     */
    public final float[] tmpPoint;

    public final ArcDrawer arcDrawer;
    public final RectF arcBounds;
    public final RectF textBounds;

    public final Path leftWavePath;
    public final Path rightWavePath;
    public final Path leftProgressPath;
    public final Path rightProgressPath;

    public Dimensions scale;
    public DrawPaints labelPainter;

    /**
     * Samples per full turn: 128 until attach, then 64 for compact dimensions and 128 otherwise.
     */
    public int sampleCount;

    public float progress;
    public float centerX;
    public float centerY;
    public float baseRadius;
    public float amplitude;
    public float dotRadius;
    public float angleStep;
    public float gapAngle;

    public float arcRadius;
    public float arcTop;
    public float arcHeight;
    public float textTop;
    public float subtitleX;
    public float textMarginTop;
    public float subtitleGap;

    /**
     * Set by updateProgress: wavesActive is true when progress is above zero, and each dot flag
     * tells whether that path gets an end dot at the progress angle.
     */
    public boolean hasLeftDot;
    public boolean hasRightDot;
    public boolean wavesActive;

    /**
     * The three stroke paints share round caps and joins, so trimmed segment ends are drawn
     * rounded; all geometry stays unset until attach.
     */
    public WaveDrawable() {
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        textPaint = PaintFactory.create(Paint.ANTI_ALIAS_FLAG, Paint.Style.FILL);

        sinTable = new float[128];

        leftStarts = new float[5];
        leftEnds = new float[5];

        rightStarts = new float[5];
        rightEnds = new float[5];

        leftDotPos = new float[2];
        rightDotPos = new float[2];

        tmpPoint = new float[2];

        arcDrawer = new ArcDrawer(null);

        arcBounds = new RectF();
        textBounds = new RectF();

        leftWavePath = new Path();
        rightWavePath = new Path();
        leftProgressPath = new Path();
        rightProgressPath = new Path();

        sampleCount = 128;
    }

    @Override
    public final void clear() {
        // With scale or labelPainter null, draw and updateProgress do nothing until attach runs
        // again. Built paths and progress are kept.
        scale = null;
        labelPainter = null;
        wavesActive = false;
        hasLeftDot = false;
        hasRightDot = false;
    }

    @Override
    public final void applyPalette(SpeedometerPalette palette) {
        wavePaint.setColor(palette.gradientStart);
        progressPaint.setColor(palette.baseColor);
        borderPaint.setColor(palette.gradientEnd);
        dotPaint.setColor(palette.baseColor);
        textPaint.setColor(palette.baseColor);
        // Label paints are recoloured only once a painter is attached; before attach they keep
        // their previous colours.
        DrawPaints painter = this.labelPainter;
        if (painter != null) {
            Paint primaryPaint = painter.primaryPaint;
            if (primaryPaint != null) {
                primaryPaint.setColor(palette.primaryColor100);
            }
        }

        painter = this.labelPainter;
        if (painter != null) {
            Paint secondaryPaint = painter.secondaryPaint;
            if (secondaryPaint != null) {
                secondaryPaint.setColor(palette.primaryColor60);
            }
        }
    }

    @Override
    public final boolean isContinuous() {
        return false;
    }

    @Override
    public final void setProgress(float ratio) {
        progress = kotlin.ranges.RangesKt.coerceIn(ratio, 0.0F, 1.0F);
        updateProgress();
    }

    @Override
    public final void draw(Canvas canvas, DrawState state) {
        if (scale != null) {
            DrawPaints painter = this.labelPainter;
            if (painter != null) {
                boolean needOcclusion = wavesActive;

                Path progressBottom = leftProgressPath;
                Path progressTop = rightProgressPath;

                boolean drawBase = !state.resting;

                if (needOcclusion && drawBase) {
                    canvas.drawPath(progressBottom, borderPaint);
                    canvas.drawPath(progressTop, borderPaint);
                }

                canvas.drawPath(leftWavePath, wavePaint);

                canvas.drawPath(rightWavePath, wavePaint);

                if (wavesActive) {
                    canvas.drawPath(progressBottom, progressPaint);
                    canvas.drawPath(progressTop, progressPaint);
                }

                Paint paint = dotPaint;

                if (hasLeftDot) {
                    float[] posArray = leftDotPos;
                    canvas.drawCircle(posArray[0], posArray[1], dotRadius, paint);
                }
                if (hasRightDot) {
                    float[] posArray = rightDotPos;
                    canvas.drawCircle(posArray[0], posArray[1], dotRadius, paint);
                }

                float offset = 0.0F;

                Angles.BatteryStatus batteryStatus = state.level;

                boolean charging = state.blinking;

                RectF rect = arcBounds;
                if (!arcDrawer.draw(canvas, batteryStatus, charging, arcRadius, arcTop, arcHeight, textPaint)) {
                    float top = arcTop;
                    // Shift the content up so that it sits centred between the arc and the value bounds.
                    float centeredOffset = (rect.top - (top - arcHeight / 2.0F)) / 2.0F;
                    // Worked example in unscaled design units: rect.top 400, arcTop 326 and
                    // arcHeight 82 give (400 - (326 - 41)) / 2 = 57.5; a negative result leaves
                    // the text where it is.
                    if (!(centeredOffset < 0.0F)) {
                        offset = centeredOffset;
                    }
                }

                // The shift is undone after both labels are drawn, so whatever is drawn on this
                // canvas afterwards is not offset; the two translate calls must stay paired.
                if (offset != 0.0F) {
                    canvas.translate(0.0F, -offset);
                }

                painter.drawTitle(canvas, state.valueText, rect, textTop, textMarginTop);

                painter.drawSubtitle(canvas, state.metricText, textBounds, subtitleX, subtitleGap, true);
                if (offset != 0.0F) {
                    canvas.translate(0.0F, offset);
                }
            }
        }
    }

    @Override
    public final void attach(Dimensions dimensions, DrawPaints painter) {

        Dimensions s = dimensions;

        this.scale = s;
        this.labelPainter = painter;

        // Compact dimensions halve the samples per turn and widen each gap from 8 to 11 degrees.
        sampleCount = s.isCompact() ? 64 : 128;

        float degrees = s.isCompact() ? 11.0F : 8.0F;

        gapAngle = (float) Math.toRadians(degrees);
        // With 128 samples one step is 2π / 128 ≈ 0.0491 rad (2.8125 degrees); with 64 samples it
        // doubles.
        angleStep = 6.28318530717959f / sampleCount;

        centerX = s.scaleX(500.0F);
        centerY = s.scaleY(470.0F);
        baseRadius = s.scale(320.0F);
        amplitude = s.scale(34.0F);

        dotRadius = s.scale(10.0F);

        WaveState.init(waveState, sampleCount);

        for (int i = 0; i < sampleCount; ++i) {
            // Multiplying the angle by five gives five wave periods per turn, 72 degrees each, and
            // matches computePoint's sin(5 × angle) at every sample angle.
            sinTable[i] = (float) Math.sin(angleStep * 5.0F * i);
        }

        // 0.62831855 is a tenth of a turn (36 degrees). Left segment k spans 72k to 72k + 72
        // degrees and right segment k spans 72k + 36 to 72k + 108, each trimmed by gapAngle at
        // both ends. Left paths therefore break around even multiples of 36 degrees and right
        // paths around odd ones, and right segment 4 runs from 324 to 396 degrees.
        for (int segment = 0; segment < 5; ++segment) {
            int step = segment * 2;
            leftStarts[segment] = gapAngle + step * 0.62831855F;
            leftEnds[segment] = (step + 2) * 0.62831855F - gapAngle;
            rightStarts[segment] = gapAngle + (step + 1) * 0.62831855F;
            rightEnds[segment] = (step + 3) * 0.62831855F - gapAngle;
        }

        Path leftPath = leftWavePath;
        // Rewinding makes a repeated attach replace the geometry instead of appending to it.
        leftPath.rewind();
        Path rightPath = rightWavePath;
        rightPath.rewind();

        for (int i = 0; i < 5; ++i) {
            // Left waves use +1 and right waves -1, so their radii mirror around baseRadius, and
            // the curves cross wherever sin(5 × angle) is 0, at each multiple of 36 degrees, which
            // is where the gaps sit.
            addWaveSegment(leftPath, 1.0f, leftStarts[i], leftEnds[i]);
            addWaveSegment(rightPath, -1.0f, rightStarts[i], rightEnds[i]);
        }

        s.mapRect(220.0F, 400.0F, 780.0F, 540.0F, arcBounds);
        s.mapRect(350.0F, 565.0F, 650.0F, 625.0F, textBounds);

        arcRadius = s.scaleX(500.0F);
        arcTop = s.scaleY(326.0F);
        arcHeight = s.scale(82.0F);

        // Base, progress and border strokes are 13, 18 and 30 design units wide, so the border
        // stays visible around the narrower progress stroke drawn over it.
        float waveWidth = Dimensions.scaledStroke(dimensions, 13.0F);
        wavePaint.setStrokeWidth(waveWidth);

        float progressWidth = Dimensions.scaledStroke(dimensions, 18.0F);
        progressPaint.setStrokeWidth(progressWidth);

        float ringWidth = Dimensions.scaledStroke(dimensions, 30.0F);
        borderPaint.setStrokeWidth(ringWidth);

        textTop = s.scale(190.0F);
        subtitleX = s.scale(58.0F);
        // Outside compact mode these two margins follow density alone rather than the dimension
        // scale; compact mode replaces them with scaled values.
        textMarginTop = s.density * 28.0F;
        subtitleGap = s.density * 9.0F;

        if (s.isCompact()) {
            textMarginTop = s.scale(60.0F);
            subtitleGap = s.scale(26.0F);
        }

        painter.reset();
        arcDrawer.reset();
        // Progress paths depend on the new geometry, so they are rebuilt last. A progress set
        // before attach is only stored until this point.
        updateProgress();
    }

    /**
     * Rebuilds both progress paths and the dot flags from progress, and does nothing before
     * attach. Example at progress 0.25 (90 degrees) with 8 degree gaps: left segment 0 is drawn in
     * full from 8 to 64 degrees, left segment 1 from 80 to 90, and right segment 0 from 44 to 90.
     */
    public final void updateProgress() {
        if (scale != null) {
            float fullCircle = 6.28318530717959f;
            float maxAngle = progress * fullCircle;

            wavesActive = progress > 0.0F;
            leftProgressPath.rewind();
            rightProgressPath.rewind();

            if (wavesActive) {

                float progressRad = maxAngle;

                for (int segment = 0; segment < 5; segment++) {

                    Path left = leftProgressPath;
                    Path right = rightProgressPath;

                    float waveSign = 1.0F;
                    float maxLimit = progressRad;

                    addArcs(
                            left,
                            waveSign,
                            leftStarts[segment],
                            leftEnds[segment],
                            maxLimit
                    );

                    addArcs(
                            right,
                            -1f,
                            rightStarts[segment],
                            rightEnds[segment],
                            maxLimit
                    );
                }
            }

            hasLeftDot = false;
            hasRightDot = false;

            float valueRad = maxAngle;

            // At progress 0 nothing is drawn and at 1 every segment is complete, so dots appear
            // only strictly between the two.
            if (progress > 0.0F && progress < 1.0F) {

                // A path shows an end dot unless the progress angle lies in one of its gaps.
                int waveIndex = Math.round(valueRad / 0.62831855F);

                // Example: progress 0.1 gives 36 degrees, waveIndex 1 and offCenter 0, which lies
                // inside a gap; the index is odd, so the right path, which breaks at odd
                // multiples, gets no dot, while the left one does.
                float offCenter = Math.abs(valueRad - waveIndex * 0.62831855F);
                boolean nearCenter = offCenter < gapAngle;

                boolean positiveSign = waveIndex % 2 == 0;

                hasLeftDot = !nearCenter || !positiveSign;

                hasRightDot = !nearCenter || waveIndex % 2 == 0;

                if (hasLeftDot) {
                    computePoint(valueRad, 1.0F, leftDotPos);
                }

                if (hasRightDot) {
                    computePoint(valueRad, -1.0F, rightDotPos);
                }
            }
        }
    }

    /**
     * Adds the segment clipped to [0, clampEnd], and its part past a full turn clipped to [2π,
     * clampEnd + 2π]; an empty range is dropped by addWaveSegment. With the angles attach sets,
     * only right segment 4 reaches past 2π. Example at progress 0.05 with 8 degree gaps: clampEnd
     * is 18 degrees, the first piece is empty because 332 > 18, and the second runs from 360 to
     * 378 degrees, which falls where 0 to 18 would be drawn.
     */
    public final void addArcs(
            Path path,
            float sign,
            float startAngle,
            float endAngle,
            float clampEnd
    ) {
        float firstStart = startAngle;
        if (firstStart < 0.0F) {
            firstStart = 0.0F;
        }
        float firstEnd = endAngle;

        if (firstEnd > clampEnd) {
            firstEnd = clampEnd;
        }

        addWaveSegment(path, sign, firstStart, firstEnd);

        // The part of a segment beyond a full turn is limited by the progress angle shifted by one turn.
        float normalizedEnd = clampEnd + 6.28318530717959f;
        float normalizedStart = startAngle;

        if (normalizedStart < 6.28318530717959f) {
            normalizedStart = 6.28318530717959f;
        }

        float secondEnd = endAngle;
        if (secondEnd > normalizedEnd) {
            secondEnd = normalizedEnd;
        }

        addWaveSegment(path, sign, normalizedStart, secondEnd);
    }

    /**
     * Uses moveTo at the exact start angle, a lineTo for every table sample whose angle lies in
     * [start, end], and a last lineTo at the exact end, so segment ends land exactly on the trim
     * angles; nothing is added when end <= start.
     */
    public final void addWaveSegment(
            Path path,
            float sign,
            float startAngle,
            float endAngle
    ) {

        if (endAngle <= startAngle) return;

        float amp = amplitude * sign;
        float[] point = tmpPoint;

        computePoint(startAngle, sign, point);
        path.moveTo(point[0], point[1]);

        // Example with 128 samples, from 8 to 64 degrees: ceil(8 / 2.8125) = 3 and floor(64 /
        // 2.8125) = 22, so samples 3 to 22 are used.
        int firstIdx = (int) (float) Math.ceil(startAngle / angleStep);
        int lastIdx = (int) (float) Math.floor(endAngle / angleStep);

        for (int idx = firstIdx; idx <= lastIdx; ++idx) {
            // Brings indices past a full turn back into the table, so index 135 with 128 samples
            // becomes 7; the double modulo also keeps a negative index in range.
            int wrapped = (idx % sampleCount + sampleCount) % sampleCount;

            float radius = baseRadius + amp * sinTable[wrapped];
            float x = waveState.xAt(centerX, radius, wrapped);
            float y = waveState.yAt(centerY, radius, wrapped);

            path.lineTo(x, y);
        }

        computePoint(endAngle, sign, point);
        path.lineTo(point[0], point[1]);
    }

    /**
     * Evaluates the same curve as the sampled points, but at an exact angle. Angle 0 points
     * straight up from the centre, and because screen y grows downward, angles grow clockwise;
     * amplitudeFactor +1 or -1 selects the left or the right wave.
     */
    public final void computePoint(float angle, float amplitudeFactor, float[] out) {

        float modulatedAmplitude =
                amplitudeFactor * amplitude * (float) Math.sin(5.0F * angle);

        float radius = baseRadius + modulatedAmplitude;

        double angleRad = angle;

        float x = centerX + (float) Math.sin(angleRad) * radius;
        float y = centerY - (float) Math.cos(angleRad) * radius;

        out[0] = x;
        out[1] = y;
    }

}
