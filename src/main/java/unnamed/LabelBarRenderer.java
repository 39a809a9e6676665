/*
 * Draws battery readings as a single row of label/value text pairs separated by dots. When not
 * charging, at most three pairs are placed at the start, centre or end of the space between the
 * two gradient margins, and dots are drawn midway between neighbouring pairs. When charging,
 * copies of the full row are tiled across the area, offset by the battery level, then covered with
 * fade gradients at both sides and black strips at the outer edges. updateDimensions, called from
 * both measure and prepare, sets text sizes and spacing. prepare must run before draw because it
 * sets the height, text baseline, fade shaders and animation duration.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.List;

public final class LabelBarRenderer implements LabelRenderer {

    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint leftFadePaint = new Paint();
    public final Paint rightFadePaint = new Paint();
    public final Paint edgePaint;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public float totalWidth;
    public float gradientWidth;
    public float startX;
    public float availableWidth;
    public float height;
    public float baselineY;
    public float circleRadius;
    public float itemSpacing;
    public float labelGap;
    /**
     * Default duration until prepare computes one from the row width.
     */
    public long durationMillis = 18000L;

    public LabelBarRenderer() {
        labelPaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTextAlign(Paint.Align.LEFT);

        dotPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint();
        edgePaint.setColor(Color.BLACK);
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        labelPaint.setColor(palette.primaryColor60);
        valuePaint.setColor(palette.primaryColor100);
        dotPaint.setColor(palette.baseColor);
    }

    @Override
    public Size measure(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state, Size size) {
        updateDimensions(viewport, textRenderer);
        size.rows = 1;
        // The reserved height equals itemSpacing, both scaled from 82.4.
        size.height = viewport.scale(82.4f);
        return size;
    }

    @Override
    public void prepare(ViewportContext state, TextRenderer renderer, BatteryState2 batteryState) {
        // Milliseconds per pixel of viewport width; the duration below grows with the row width
        // relative to the viewport.
        float time = 1000f / state.width;
        updateDimensions(state, renderer);
        height = state.height;
        valuePaint.getFontMetrics(fontMetrics);
        // Centres text vertically; ascent is negative, so with height 100, ascent −40 and descent
        // 10 the baseline is 50 − (−30)/2 = 65.
        baselineY = height / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        float totalLabelWidth = totalLabelWidth(batteryState);
        // For example, with viewport width 1000 and row width 820, this gives 820 × 1 / 82 × 1000
        // = 10000 ms; the line below raises any result under 1000 ms to 1000.
        long calcTime = (long) (totalLabelWidth * time / 82 * 1000L);
        durationMillis = Math.max(calcTime, 1000L);
        // Left fade runs from opaque black at startX to transparent at startX + gradientWidth.
        leftFadePaint.setShader(
                new LinearGradient(startX, 0f, startX + gradientWidth, 0f,
                        Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        );
        // Right fade mirrors the left one, opaque at the right edge and transparent gradientWidth
        // to its left.
        rightFadePaint.setShader(
                new LinearGradient(startX + availableWidth, 0f, startX + availableWidth - gradientWidth, 0f,
                        Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        );
    }

    public void updateDimensions(ViewportContext c, TextRenderer textRenderer) {
        labelPaint.setTypeface(textRenderer.labelStyle.getTypeface());
        valuePaint.setTypeface(textRenderer.valueStyle.getTypeface());
        labelPaint.setTextSize(c.scaleText(29.4f));
        valuePaint.setTextSize(c.scaleText(50f));
        labelPaint.setLetterSpacing(0.02f);

        labelGap = c.scale(23.5f);
        itemSpacing = c.scale(82.4f);
        float dotSize = c.scale(11.8f);
        circleRadius = dotSize / 2f;
        gradientWidth = c.scale(120f);
        availableWidth = c.width;
        startX = c.inset;
        // The full width adds the inset on both sides of the usable width.
        totalWidth = availableWidth + startX * 2;
    }

    @Override
    public void draw(Canvas canvas, BatteryState2 state) {
        int count = state.count;
        // With no readings, nothing is drawn, not even the edge strips.
        if (count == 0) {
            return;
        }
        if (!state.isCharging()) {
            float labelPairWidth;
            float currentX = startX + gradientWidth;
            float sweepWidth = availableWidth - gradientWidth * 2;
            List<Alignment> alignments;
            // One reading is centred, two go to the two ends, and three go to start, centre and
            // end of the sweep width.
            if (count == 1) {
                alignments = java.util.Collections.singletonList(Alignment.CENTER);
            } else if (count == 2) {
                alignments = java.util.Arrays.asList(new Alignment[]{Alignment.START, Alignment.END});
            } else {
                alignments = java.util.Arrays.asList(new Alignment[]{Alignment.START, Alignment.CENTER, Alignment.END});
            }
            float previousCircleX = Float.NaN;
            for (int position = 0; position < count; position++) {
                // When plugged, readings are taken in reverse order while the alignment slots keep
                // their order.
                int i = state.plugged ? count - 1 - position : position;

                labelPairWidth = measureLabelPair(state, i);

                Alignment alignment = alignments.get(position);
                float x;
                switch (alignment) {
                    case START:
                        x = currentX;
                        break;
                    case CENTER:
                        x = currentX + sweepWidth / 2f;
                        break;
                    case END:
                        x = currentX + sweepWidth;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }

                // Moves x so the pair's start, middle or end sits on the anchor chosen above.
                switch (alignment) {
                    case START:
                        break;
                    case CENTER:
                        x -= labelPairWidth / 2;
                        break;
                    case END:
                        x -= labelPairWidth;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }

                // The dot sits midway between the previous pair's right end and this pair's left
                // edge; the first pair gets no dot.
                if (!Float.isNaN(previousCircleX)) {
                    float cx = (previousCircleX + x) / 2f;
                    canvas.drawCircle(
                            cx,
                            height / 2f,
                            circleRadius,
                            dotPaint
                    );
                }

                previousCircleX = drawLabelPair(
                        canvas,
                        state,
                        i,
                        x
                );
            }
            return;
        }

        // Width of one full copy of the row, which is also the step between repeated copies.
        float singleItemWidth = totalLabelWidth(state);
        if (singleItemWidth <= 0f) {
            return;
        }
        float spread = singleItemWidth;
        // Level shifts the row: plugged, it moves right as level grows; unplugged, it moves left.
        // With spread 500, startX 0 and level 0.2, start is −400 plugged and −100 unplugged.
        float start = state.plugged
                ? startX - spread + state.level * spread
                : startX - state.level * spread;
        float x = start;
        // Copies are drawn until one starts past the right edge, so the visible area stays filled
        // whatever the offset.
        while (x < startX + availableWidth) {
            float currentX = x;
            for (int i = 0; i < count; i++) {
                int baseIndex = state.plugged ? count - 1 - i : i;
                float w = drawLabelPair(
                        canvas,
                        state,
                        baseIndex,
                        currentX
                ) + itemSpacing;
                // drawLabelPair returns the value's right end; after itemSpacing, the dot's left
                // edge lies there, so its centre is one radius further.
                float cx = w + circleRadius;
                canvas.drawCircle(
                        cx,
                        height / 2f,
                        circleRadius,
                        dotPaint
                );
                // Each pair advances by pair width + spacing + dot diameter + spacing, the same
                // amount totalLabelWidth counts per reading, so a copy ends exactly one
                // singleItemWidth after it starts.
                currentX = w + (circleRadius * 2f + itemSpacing);
            }
            x += singleItemWidth;
        }
        // Fades are drawn after the text so they cover it near both margins.
        canvas.drawRect(startX, 0f, startX + gradientWidth, height, leftFadePaint);
        canvas.drawRect(startX + availableWidth - gradientWidth, 0f, startX + availableWidth, height, rightFadePaint);
        // Black strips cover from just left of 0 to the inset and from the right edge to past
        // totalWidth, hiding text scrolled outside the area.
        canvas.drawRect(-3f, 0f, startX + 1f, height, edgePaint);
        canvas.drawRect(startX + availableWidth - 1f, 0f, 3f + totalWidth, height, edgePaint);
    }

    /**
     * Returns the x coordinate where the value text ends, which callers use to place the next dot.
     */
    public float drawLabelPair(Canvas canvas, BatteryState2 s, int index, float labelX) {
        DataEntry item = s.readings[index];
        canvas.drawText(item.label, labelX, baselineY, labelPaint);
        float valueX = labelX + labelPaint.measureText(item.label) + labelGap;
        canvas.drawText(item.value, valueX, baselineY, valuePaint);
        float valueWidth = valuePaint.measureText(item.value);
        return valueX + valueWidth;
    }

    public float measureLabelPair(BatteryState2 s, int index) {
        String labelText = s.readings[index].label;
        float labelWidth = labelPaint.measureText(labelText);
        String valueText = s.readings[index].value;
        float valueW = labelWidth + labelGap + valuePaint.measureText(valueText);
        return valueW;
    }

    /**
     * Per reading, adds the pair width plus two itemSpacing gaps and one dot diameter, matching
     * the tiling step in draw.
     */
    public float totalLabelWidth(BatteryState2 state) {
        float w = 0f;
        for (int i = 0; i < state.count; i++) {
            float labelWidth = measureLabelPair(state, i) + itemSpacing;
            w += labelWidth + circleRadius * 2f + itemSpacing;
        }
        return w;
    }

    @Override
    public long getDuration() {
        return durationMillis;
    }

}
