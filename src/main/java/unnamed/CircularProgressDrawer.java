/*
 * Renders a wobbling spiral progress gauge with a battery-style indicator and two lines of text.
 * attach converts reference units to pixels through the Dimensions and precomputes per-point
 * trigonometry tables. updatePoints rebuilds the spiral polyline (headPath) and an outward trail
 * from the current rotation, measures it and then calls updateSegments, which cuts the measured
 * path into up to tickCount pieces covering the progress and places a dot at its end. draw
 * rebuilds the points when state.phase changes and paints every layer twice, the second time
 * turned 180 degrees. Nothing renders until attach has run, and clear returns the drawer to that
 * detached state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

public final class CircularProgressDrawer implements Renderer {
    /**
     * These are reference units. attach turns them into pixels through sizeSpec.scaleX, scaleY and
     * scale.
     */
    private static final float A_CENTER_X = 500.0f;
    private static final float A_CENTER_Y = 475.0f;
    private static final float A_ARROW_WIDTH = 190.0f;
    private static final float A_INDICATOR_Y = 331.0f;
    private static final float A_TEXT_X = 58.0f;
    private static final float A_LEFT = 220.0f;
    private static final float A_TOP = 405.0f;
    private static final float A_RIGHT = 780.0f;
    private static final float A_BOTTOM = 545.0f;
    private static final float A_BASE_RADIUS_X = 270.0f;
    private static final float A_RADIUS_RANGE = 95.0f;
    private static final float A_WOBBLE_AMPLITUDE = 7.0f;
    private static final float A_WOBBLE_OFFSET = 18.0f;
    private static final float A_SEGMENT_EXTRA_LENGTH = 1.0f;
    private static final float A_HEAD_RADIUS_X = 11.0f;
    private static final float A_MAIN_STROKE = 15.0f;
    private static final float A_MAIN_STROKE_DELTA = -6.0f;
    private static final float A_SHADOW_STROKE_DELTA = 11.0f;
    private static final float A_BAND_STROKE = 5.0f;
    private static final float A_SHADOW_STROKE = 3.0f;
    /**
     * A_TICK_COUNT sizes segmentPaths, while outerTickWidths and innerTickWidths use the literal
     * 24, so all three must stay at least as large as the biggest tickCount attach picks (24).
     */
    private static final int A_TICK_COUNT = 24;

    /**
     * In non-compact mode attach multiplies the first two by sizeSpec.density; in compact mode the
     * COMPACT pair goes through sizeSpec.scale instead.
     */
    private static final float TEXT_BOX_LEFT_OFFSET = 28f;
    private static final float TEXT_BASELINE_Y_OFFSET = 9f;
    private static final float TEXT_BOX_LEFT_COMPACT_OFFSET = 60f;
    private static final float TEXT_BASELINE_COMPACT_Y = 26f;

    /**
     * Angles are in degrees. The spiral starts at -90, which is straight up on a canvas whose y
     * grows downward, and sweeps 450 degrees to end at 360.
     */
    private static final float RIGHT_ANGLE = -90f;
    private static final float RIGHT_ANGLE_TOP = 450f;

    private static final int FRAME_DELAY = 33;

    public Dimensions sizeSpec;
    public DrawPaints textDrawer;

    public final Paint trackPaint;
    public final Paint trailPaint;
    public final Paint outerTickPaint;
    public final Paint innerTickPaint;
    public final Paint headPaint;
    public final Paint shadowPaint;

    /**
     * Draws the level indicator inside draw; attach resets it.
     */
    public final ArcDrawer lazyHelper = new ArcDrawer(null);
    public final RectF arcBounds = new RectF();
    public final RectF textBounds = new RectF();
    public final Path headPath = new Path();
    public final Path trailPath = new Path();
    /**
     * One path per tick. updateSegments rewinds and refills the first activeSegments of them, and
     * draw strokes only those.
     */
    public final Path[] segmentPaths;
    /**
     * Holds headPath as set by updatePoints. pathLength is its length, and updateSegments cuts
     * tick pieces from it.
     */
    public final PathMeasure pathMeasure;

    /**
     * Number of spiral points: 80 in compact mode, 144 otherwise.
     */
    public int segmentCount;
    public int tickCount;

    /**
     * How many leading segmentPaths currently hold a tick; 0 hides both tick layers in draw.
     */
    public int activeSegments;
    public boolean headShown;
    public float progress;
    /**
     * Rotation used by the last updatePoints. NaN equals no float, so the first draw after
     * construction or clear always rebuilds the points.
     */
    public float lastRotation;

    /**
     * Per-point cos and sin of the point angle and of twice that angle, filled by attach and read
     * by updatePoints.
     */
    public float[] cosTable;
    public float[] sinTable;
    public float[] sin2Table;
    public float[] cos2Table;

    /**
     * points and secondPoints hold interleaved x,y pairs for the spiral and the trail.
     * accumulatedLengths holds the running polyline length from point 0.
     */
    public float[] points;
    public float[] secondPoints;
    public float[] accumulatedLengths;
    /**
     * Per-tick stroke widths for the two tick layers, and the x,y of the progress dot.
     */
    public final float[] outerTickWidths;
    public final float[] innerTickWidths;
    public final float[] headCenter;
    public float pathLength;
    /**
     * False in compact mode, where the trail is neither built nor drawn.
     */
    public boolean trackOffsetEnabled;
    public float centerX;
    public float centerY;
    public float baseRadius;
    public float radiusRange;
    public float wobbleAmplitude;
    public float wobbleOffset;
    public float segmentGap;
    public float headRadius;
    public float arrowSize;
    public float arrowOffset;
    public float textX;
    public float textY;
    /**
     * Animation phase in turns: an increase of 1 moves the wobble through one full cycle of 2π.
     */
    public float rotation;
    public float indicatorWidth;
    public float indicatorCenterY;
    public float indicatorHeight;

    public CircularProgressDrawer() {
        Path[] segmentPaths = new Path[A_TICK_COUNT];
        for (int i2 = 0; i2 < 24; i2++) {
            segmentPaths[i2] = new Path();
        }
        this.segmentPaths = segmentPaths;
        this.pathMeasure = new PathMeasure();
        // Paint(1) is Paint.ANTI_ALIAS_FLAG. The four stroke paints share round caps and joins so
        // tick ends and polyline corners look smooth.
        Paint unnamedPaint = new Paint(1);
        unnamedPaint.setStyle(Paint.Style.STROKE);
        unnamedPaint.setStrokeCap(Paint.Cap.ROUND);
        unnamedPaint.setStrokeJoin(Paint.Join.ROUND);
        this.trackPaint = unnamedPaint;
        Paint unnamedPaint2 = new Paint(1);
        unnamedPaint2.setStyle(Paint.Style.STROKE);
        unnamedPaint2.setStrokeCap(Paint.Cap.ROUND);
        unnamedPaint2.setStrokeJoin(Paint.Join.ROUND);
        this.trailPaint = unnamedPaint2;
        Paint unnamedPaint3 = new Paint(1);
        unnamedPaint3.setStyle(Paint.Style.STROKE);
        unnamedPaint3.setStrokeCap(Paint.Cap.ROUND);
        unnamedPaint3.setStrokeJoin(Paint.Join.ROUND);
        this.outerTickPaint = unnamedPaint3;
        Paint unnamedPaint4 = new Paint(1);
        unnamedPaint4.setStyle(Paint.Style.STROKE);
        unnamedPaint4.setStrokeCap(Paint.Cap.ROUND);
        unnamedPaint4.setStrokeJoin(Paint.Join.ROUND);
        this.innerTickPaint = unnamedPaint4;
        Paint unnamedPaint5 = new Paint(1);
        unnamedPaint5.setStyle(Paint.Style.FILL);
        this.headPaint = unnamedPaint5;
        this.shadowPaint = PaintFactory.create(1, Paint.Style.FILL);
        // These defaults match non-compact mode until attach picks the counts from the size spec.
        this.segmentCount = 144;
        this.tickCount = 24;
        // Length 0 never equals segmentCount, so the first attach always allocates the tables.
        this.cosTable = new float[0];
        this.sinTable = new float[0];
        this.sin2Table = new float[0];
        this.cos2Table = new float[0];
        this.points = new float[0];
        this.secondPoints = new float[0];
        this.accumulatedLengths = new float[0];
        // Fixed at 24 because attach never picks more than 24 ticks.
        this.outerTickWidths = new float[24];
        this.innerTickWidths = new float[24];
        this.headCenter = new float[2];
        this.trackOffsetEnabled = true;
        this.lastRotation = Float.NaN;
    }

    @Override
    public long getFrameDelay() {
        return FRAME_DELAY;
    }

    @Override
    public long getDuration() {
        return 12000L;
    }

    @Override
    public boolean isContinuous() {
        return true;
    }

    @Override
    public void setProgress(float progress) {
        // Progress is kept within 0..1. updateSegments does nothing until attach has supplied
        // sizeSpec.
        this.progress = kotlin.ranges.RangesKt.coerceIn(progress, 0.0f, 1.0f);
        updateSegments();
    }

    @Override
    public void attach(Dimensions sizeSpec, DrawPaints textDrawer) {
        Dimensions sizeSpec2 = sizeSpec;
        DrawPaints textDrawer2 = textDrawer;
        // getClass() throws NullPointerException on a null argument before any state is changed.
        sizeSpec2.getClass();
        textDrawer2.getClass();
        this.sizeSpec = sizeSpec2;
        this.textDrawer = textDrawer2;
        this.segmentCount = sizeSpec2.isCompact() ? 80 : 144;
        this.tickCount = sizeSpec2.isCompact() ? 12 : 24;
        this.trackOffsetEnabled = !sizeSpec2.isCompact();
        // Tables are reallocated only when the point count changes, so a repeated attach in the
        // same mode reuses them. points and secondPoints need two floats per point.
        if (this.cosTable.length != this.segmentCount) {
            this.cosTable = new float[this.segmentCount];
            this.sinTable = new float[this.segmentCount];
            this.sin2Table = new float[this.segmentCount];
            this.cos2Table = new float[this.segmentCount];
            this.accumulatedLengths = new float[this.segmentCount];
            this.points = new float[this.segmentCount * 2];
            this.secondPoints = new float[this.segmentCount * 2];
        }
        // The path sweeps from -90 to 360 degrees; the tables hold the trigonometry of each point.
        for (int i = 0; i < this.segmentCount; i++) {
            // Example: with 144 points, i=0 gives -90 degrees, i=143 gives 360, and each step adds
            // 450/143 ≈ 3.15 degrees. 0.017453292 converts degrees to radians.
            float phase = ((((float) i) / ((float) (this.segmentCount - 1))) * RIGHT_ANGLE_TOP + RIGHT_ANGLE) * 0.017453292f;
            this.cosTable[i] = (float) Math.cos((double) phase);
            this.sinTable[i] = (float) Math.sin((double) phase);
            // The double-angle values let updatePoints form sin(2θ + φ) as cos2θ·sinφ +
            // sin2θ·cosφ, which avoids a sin call per point per frame.
            this.sin2Table[i] = (float) Math.sin((double) (phase * 2.0f));
            this.cos2Table[i] = (float) Math.cos((double) (phase * 2.0f));
        }
        this.centerX = sizeSpec2.scaleX(A_CENTER_X);
        this.centerY = sizeSpec2.scaleY(A_CENTER_Y);
        this.baseRadius = sizeSpec2.scale(A_BASE_RADIUS_X);
        this.radiusRange = sizeSpec2.scale(A_RADIUS_RANGE);
        this.wobbleAmplitude = sizeSpec2.scale(A_WOBBLE_AMPLITUDE);
        this.wobbleOffset = sizeSpec2.scale(A_WOBBLE_OFFSET);
        this.segmentGap = sizeSpec2.scale(A_SEGMENT_EXTRA_LENGTH);
        this.headRadius = sizeSpec2.scale(A_HEAD_RADIUS_X);
        for (int i2 = 0; i2 < this.tickCount; i2++) {
            // Stroke falls linearly from 15 at the first tick to 9 at the last. With 24 ticks,
            // tick 12 gets 15 - 6·12/23 ≈ 11.87, and the inner layer is 11 wider (26 down to 20).
            float tickStroke = A_MAIN_STROKE + ((((float) i2) / ((float) (this.tickCount - 1))) * A_MAIN_STROKE_DELTA);
            this.outerTickWidths[i2] = Dimensions.scaledStroke(sizeSpec2, tickStroke);
            this.innerTickWidths[i2] = Dimensions.scaledStroke(sizeSpec2, tickStroke + A_SHADOW_STROKE_DELTA);
        }
        // arcBounds is the title box and textBounds the subtitle box in draw; arcBounds.top also
        // sets how far the texts are lifted.
        sizeSpec2.mapRect(A_LEFT, A_TOP, A_RIGHT, A_BOTTOM, this.arcBounds);
        sizeSpec2.mapRect(235.0f, 570.0f, 765.0f, 630.0f, this.textBounds);
        this.indicatorWidth = sizeSpec2.scaleX(500.0f);
        this.indicatorCenterY = sizeSpec2.scaleY(A_INDICATOR_Y);
        this.indicatorHeight = sizeSpec2.scale(82.0f);
        this.trackPaint.setStrokeWidth(Dimensions.scaledStroke(sizeSpec2, A_BAND_STROKE));
        this.trailPaint.setStrokeWidth(Dimensions.scaledStroke(sizeSpec2, A_SHADOW_STROKE));
        this.arrowSize = sizeSpec2.scale(A_ARROW_WIDTH);
        this.textX = sizeSpec2.scale(A_TEXT_X);
        float arrowscale = sizeSpec2.density;
        this.arrowOffset = arrowscale * TEXT_BOX_LEFT_OFFSET;
        this.textY = arrowscale * TEXT_BASELINE_Y_OFFSET;
        if (sizeSpec2.isCompact()) {
            this.arrowOffset = sizeSpec2.scale(TEXT_BOX_LEFT_COMPACT_OFFSET);
            this.textY = sizeSpec2.scale(TEXT_BASELINE_COMPACT_Y);
        }
        textDrawer2.reset();
        this.lazyHelper.reset();
        // Builds the spiral for the stored rotation; through updateSegments this also recomputes
        // the ticks for the stored progress.
        updatePoints();
    }

    @Override
    public void clear() {
        // Without sizeSpec, draw, updateSegments and updatePoints do nothing until the next attach.
        this.sizeSpec = null;
        this.textDrawer = null;
        // Also hides the ticks and the dot, so nothing stale shows after a later attach.
        this.activeSegments = 0;
        this.headShown = false;
        this.lastRotation = Float.NaN;
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        SpeedometerPalette palette2 = palette;
        palette2.getClass();
        this.trackPaint.setColor(palette2.gradientStart);
        this.trailPaint.setColor(palette2.gradientMid);
        // The outer ticks, the dot and the shadowPaint handed to the indicator all take baseColor.
        this.outerTickPaint.setColor(palette2.baseColor);
        this.innerTickPaint.setColor(palette2.gradientEnd);
        this.headPaint.setColor(palette2.baseColor);
        this.shadowPaint.setColor(palette2.baseColor);
        // textDrawer is null before attach and after clear, so text colors are applied only while
        // it is set.
        DrawPaints textDrawer = this.textDrawer;
        if (textDrawer != null) {
            Paint paint = textDrawer.primaryPaint;
            if (paint != null) {
                paint.setColor(palette2.primaryColor100);
            }
        }
        DrawPaints textDrawer2 = this.textDrawer;
        if (textDrawer2 != null) {
            Paint paint2 = textDrawer2.secondaryPaint;
            if (paint2 != null) {
                paint2.setColor(palette2.primaryColor60);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, DrawState state) {
        float arrowOffset;
        Canvas canvas2 = canvas;
        DrawState drawState = state;
        // A null state throws NullPointerException here.
        drawState.getClass();
        // Nothing is drawn until attach has set both sizeSpec and textDrawer.
        if (this.sizeSpec != null) {
            DrawPaints textDrawer = this.textDrawer;
            if (textDrawer != null) {
                float rotation = drawState.phase;
                // Points are rebuilt only when the phase has changed since the last updatePoints,
                // so an unchanged phase costs no recomputation.
                if (rotation != this.lastRotation) {
                    this.rotation = rotation;
                    updatePoints();
                }
                // Each layer is drawn twice: once as is and once turned by 180 degrees around the center.
                if (this.trackOffsetEnabled) {
                    for (int pass = 0; pass < 2; pass++) {
                        int save = save(canvas2, pass);
                        canvas2.drawPath(this.trailPath, this.trailPaint);
                        canvas2.restoreToCount(save);
                    }
                }
                // Layers go trail, inner ticks, spiral, outer ticks, dot, so later ones paint over
                // earlier ones. The wider inner ticks are skipped while the state is resting,
                // which leaves only the outer ticks.
                if (this.activeSegments > 0 && !drawState.resting) {
                    for (int pass = 0; pass < 2; pass++) {
                        int save = save(canvas2, pass);
                        for (int i = 0; i < this.activeSegments; i++) {
                            // One paint serves every tick, so its width is set again before each
                            // path.
                            this.innerTickPaint.setStrokeWidth(this.innerTickWidths[i]);
                            canvas2.drawPath(this.segmentPaths[i], this.innerTickPaint);
                        }
                        canvas2.restoreToCount(save);
                    }
                }
                for (int pass = 0; pass < 2; pass++) {
                    int save = save(canvas2, pass);
                    canvas2.drawPath(this.headPath, this.trackPaint);
                    canvas2.restoreToCount(save);
                }
                if (this.activeSegments > 0) {
                    for (int pass = 0; pass < 2; pass++) {
                        int save = save(canvas2, pass);
                        for (int i2 = 0; i2 < this.activeSegments; i2++) {
                            this.outerTickPaint.setStrokeWidth(this.outerTickWidths[i2]);
                            canvas2.drawPath(this.segmentPaths[i2], this.outerTickPaint);
                        }
                        canvas2.restoreToCount(save);
                    }
                }
                if (this.headShown) {
                    for (int pass = 0; pass < 2; pass++) {
                        int save = save(canvas2, pass);
                        canvas2.drawCircle(this.headCenter[0], this.headCenter[1], this.headRadius, this.headPaint);
                        canvas2.restoreToCount(save);
                    }
                }
                Angles.BatteryStatus indicatorType = drawState.level;
                boolean indicatorActive = drawState.blinking;
                ArcDrawer lazyhelper = this.lazyHelper;
                float x = this.indicatorWidth;
                float y = this.indicatorCenterY;
                float height = this.indicatorHeight;
                Paint shadowpaint = this.shadowPaint;
                // The texts move up by half the gap between the indicator and the arc,
                // unless the indicator draw returns true or the gap is negative.
                if (lazyhelper.draw(canvas2, indicatorType, indicatorActive, x, y, height, shadowpaint) || (arrowOffset = (this.arcBounds.top - (this.indicatorCenterY - this.indicatorHeight / 2.0f)) / 2.0f) < 0.0f) {
                    // The local arrowOffset is assigned inside the condition only when the
                    // indicator draw returns false. Example: if arcBounds.top were 405,
                    // indicatorCenterY 331 and indicatorHeight 82, the lift would be (405 - (331 -
                    // 41)) / 2 = 57.5.
                    arrowOffset = 0.0f;
                }
                // The translate is undone after both texts so the canvas keeps its origin for
                // later drawing.
                if (!(arrowOffset == 0.0f)) {
                    canvas2.translate(0.0f, -arrowOffset);
                }
                // The local arrowOffset is the lift, while this.arrowOffset is the field set in
                // attach and passed to the title.
                textDrawer.drawTitle(canvas2, drawState.valueText, this.arcBounds, this.arrowSize, this.arrowOffset);
                textDrawer.drawSubtitle(canvas2, drawState.metricText, this.textBounds, this.textX, this.textY, true);
                if (!(arrowOffset == 0.0f)) {
                    canvas2.translate(0.0f, arrowOffset);
                }
            }
        }
    }

    public final void updateSegments() {
        Dimensions sizeSpec = this.sizeSpec;
        if (sizeSpec != null) {
            // Cleared first, so zero progress or an empty path leaves no ticks and no dot.
            this.activeSegments = 0;
            this.headShown = false;
            // Length along the path that the current progress covers.
            float pathLength = this.pathLength;
            // Zero progress or a zero-length path draws nothing, and progress of 1 or more keeps
            // the full length.
            if (!(pathLength <= 0.0f) && !(this.progress <= 0.0f)) {
                if (!(this.progress >= 1.0f)) {
                    float[] lengthTable = this.accumulatedLengths;
                    float totalLength = lengthTable[this.segmentCount - 1];
                    if (totalLength <= 0.0f) {
                        pathLength = 0.0f;
                    } else {
                        // Progress becomes a fractional point index, and accumulatedLengths is
                        // interpolated there and rescaled to the PathMeasure length. Example: with
                        // 144 points, progress 0.5 gives 71.5, so index 71 and halfway between
                        // entries 71 and 72. The clamp to segmentCount - 2 keeps index + 1 in
                        // range.
                        float scaledProgress = this.progress * ((float) (this.segmentCount - 1));
                        int segmentIndex = kotlin.ranges.RangesKt.coerceIn((int) ((float) Math.floor((double) scaledProgress)), 0, this.segmentCount - 2);
                        float blend = (lengthTable[segmentIndex + 1] - lengthTable[segmentIndex]) * (scaledProgress - ((float) segmentIndex)) + lengthTable[segmentIndex];
                        pathLength = (blend / totalLength) * this.pathLength;
                    }
                }
                // Tick i spans pathLength·i/tickCount to pathLength·(i+1)/tickCount plus
                // segmentGap, clipped to the path end and to the covered length. Example:
                // pathLength 1200 and 24 ticks give 50 each; a covered length of 130 fills ticks 0
                // and 1, fills tick 2 from 100 to 130, stops at tick 3, and sets activeSegments to
                // 3.
                for (int i = 0; i < this.tickCount && ((float) i) * this.pathLength / ((float) this.tickCount) < pathLength; i++) {
                    float tickStart = ((float) i) * this.pathLength / ((float) this.tickCount);
                    float tickEnd = (((float) (i + 1)) * this.pathLength / ((float) this.tickCount)) + this.segmentGap;
                    if (tickEnd > this.pathLength) {
                        tickEnd = this.pathLength;
                    }
                    if (tickEnd > pathLength) {
                        tickEnd = pathLength;
                    }
                    if (tickEnd <= tickStart) {
                        break;
                    }
                    // PathMeasure.getSegment appends to its destination, so the path is rewound
                    // first; true starts the piece with a moveTo.
                    this.segmentPaths[i].rewind();
                    this.pathMeasure.getSegment(tickStart, tickEnd, this.segmentPaths[i], true);
                    this.activeSegments = i + 1;
                }
                // The dot uses the raw progress, not the arc-length mapping. Its angle, base
                // radius and wobble follow the same formulas as the spiral points, so it sits on
                // the spiral at that fraction.
                float angle = (RIGHT_ANGLE_TOP * this.progress + RIGHT_ANGLE) * 0.017453292f;
                float phase = this.rotation * 6.2831855f;
                float radius = this.wobbleAmplitude * ((float) Math.sin((double) (2.0f * angle + phase))) + (this.radiusRange * this.progress + this.baseRadius);
                this.headCenter[0] = ((float) Math.cos((double) angle)) * radius + this.centerX;
                this.headCenter[1] = ((float) Math.sin((double) angle)) * radius + this.centerY;
                this.headShown = true;
            }
        }
    }

    public final void updatePoints() {
        // Needs attach and at least two points, because each point's fraction divides by
        // segmentCount - 1.
        if (this.sizeSpec != null && this.segmentCount >= 2) {
            this.lastRotation = this.rotation;
            float angle = 2.0f * 3.1415927f * this.rotation;
            float cosAngle = (float) Math.cos((double) angle);
            float sinAngle = (float) Math.sin((double) angle);
            // The trail wobbles with a slightly earlier phase than the main path.
            float angle2 = (angle - 0.15707964f);
            float cos2Angle = (float) Math.cos((double) angle2);
            float sin2Angle = (float) Math.sin((double) angle2);
            float totalLength = 0.0f;
            for (int i = 0; i < this.segmentCount; i++) {
                float progress = ((float) i) / ((float) (this.segmentCount - 1));
                // The radius grows linearly from baseRadius at the first point to baseRadius +
                // radiusRange at the last, which makes a spiral rather than a circle.
                float baseRadius = this.radiusRange * progress + this.baseRadius;
                float radius = ((this.cos2Table[i] * sinAngle) + (this.sin2Table[i] * cosAngle)) * this.wobbleAmplitude + baseRadius;
                float x = this.cosTable[i] * radius + this.centerX;
                float y = this.sinTable[i] * radius + this.centerY;
                this.points[i * 2] = x;
                this.points[(i * 2) + 1] = y;
                if (this.trackOffsetEnabled) {
                    // The trail uses the lagged phase and sits wobbleOffset further out than the
                    // spiral.
                    float trailRadius = ((this.cos2Table[i] * sin2Angle) + (this.sin2Table[i] * cos2Angle)) * this.wobbleAmplitude + baseRadius + this.wobbleOffset;
                    this.secondPoints[i * 2] = this.cosTable[i] * trailRadius + this.centerX;
                    this.secondPoints[(i * 2) + 1] = this.sinTable[i] * trailRadius + this.centerY;
                }
                // Lengths add the straight chord between neighboring points, so
                // accumulatedLengths[0] stays 0 and the last entry is the whole polyline length.
                if (i > 0) {
                    float dx = x - this.points[(i - 1) * 2];
                    float dy = y - this.points[((i - 1) * 2) + 1];
                    totalLength += (float) Math.sqrt((double) ((dy * dy) + (dx * dx)));
                }
                this.accumulatedLengths[i] = totalLength;
            }
            PathBuilder.setPolyline(this.headPath, this.points);
            // false measures the polyline without closing it back to its start.
            this.pathMeasure.setPath(this.headPath, false);
            this.pathLength = this.pathMeasure.getLength();
            if (this.trackOffsetEnabled) {
                PathBuilder.setPolyline(this.trailPath, this.secondPoints);
            } else {
                this.trailPath.rewind();
            }
            // Runs last because it reads the fresh pathLength and accumulatedLengths.
            updateSegments();
        }
    }

    /**
     * Saves the canvas and, on pass 1, turns it 180 degrees around the spiral center, so each
     * layer is drawn once plain and once mirrored through that center. Callers must pass the
     * returned count to restoreToCount.
     */
    public final int save(Canvas canvas, int i) {
        int save = canvas.save();
        if (i == 1) {
            canvas.rotate(180.0f, this.centerX, this.centerY);
        }
        return save;
    }


}
