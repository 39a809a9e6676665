/*
 * Draws one row of stat columns, one for each reading in the state, with each value text above its
 * label and a frame chosen by the frame constant. measure reports a single row with its height.
 * prepare must run before draw, because it sets width, height, padding, baselines, fonts and
 * colours from the viewport and the TextRenderer. draw then splits the width evenly among the
 * columns. applyPalette recolours the row afterwards, but a later prepare resets the colours from
 * the TextRenderer again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Plain stand-in art of the stat-row styles whose drawing the app lacks: the classic row's columns
 * (each value above its label) in one simple frame per style, as the style's factory gives.
 */
public final class FramedRowRenderer implements LabelRenderer {
    /**
     * draw switches on these kinds. STRIP draws one outline across the whole row with dividers
     * before the columns are drawn, and it falls to the default with SERIF, which draws no frame
     * and only changes the fonts in prepare.
     */
    public static final int OUTLINE = 0;
    public static final int TILE = 1;
    public static final int BRACKETS = 2;
    public static final int CAPSULE = 3;
    public static final int CIRCLE = 4;
    public static final int PANEL = 5;
    public static final int DOT = 6;
    public static final int STRIP = 7;
    public static final int SERIF = 8;

    public final int frame;
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF box = new RectF();
    /**
     * These fields stay zero until prepare runs, and draw skips drawing while width is zero.
     */
    public float width;
    public float height;
    public float pad;
    public float valueBaseline;
    public float labelBaseline;

    public FramedRowRenderer(int frame) {
        this.frame = frame;
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public Size measure(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state, Size size) {
        size.rows = 1;
        // The height is 150 design units plus twice extra, so a CIRCLE row is 200 units tall and
        // every other row is 150, scaled by the viewport.
        size.height = viewport.scale(150f + extra() * 2f);
        return size;
    }

    /** Circles take a taller row, so that each column's texts fit in its circle. */
    private float extra() {
        return frame == CIRCLE ? 25f : 0f;
    }

    @Override
    public void prepare(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state) {
        width = viewport.width;
        float extra = extra();
        // This has to match measure, or the frames would not fill the row that was measured.
        height = viewport.scale(150f + extra * 2f);
        pad = viewport.scale(10f);
        Typeface value = textRenderer.valueStyle.getTypeface();
        Typeface label = textRenderer.labelStyle.getTypeface();
        // PANEL swaps only the value font to bold monospace, while SERIF swaps both fonts.
        if (frame == PANEL) value = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
        if (frame == SERIF) {
            value = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
            label = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        }
        valuePaint.setTypeface(value);
        labelPaint.setTypeface(label);
        valuePaint.setColor(textRenderer.primaryPaint.getColor());
        labelPaint.setColor(textRenderer.secondaryPaint.getColor());
        setAccent(textRenderer.accentPaint.getColor());
        valuePaint.setTextSize(viewport.scaleText(frame == SERIF ? 56f : 50f));
        labelPaint.setTextSize(viewport.scaleText(30f));
        strokePaint.setStrokeWidth(viewport.scale(4f));
        // The baselines move down by extra, so the texts stay centred in a taller CIRCLE row:
        // value at 95 and label at 150 of its 200 units.
        valueBaseline = viewport.scale(70f + extra);
        labelBaseline = viewport.scale(125f + extra);
    }

    @Override
    public void draw(Canvas canvas, BatteryState2 state) {
        int count = state.count;
        // With no readings, or before prepare, nothing is drawn, which also avoids dividing by a
        // zero count.
        if (count == 0 || width <= 0f) return;
        // For example, a width of 900 px and 3 readings give columns of 300 px centred at 150, 450
        // and 750.
        float column = width / count;
        // Half the row height minus pad gives CAPSULE fully round ends and is the base radius of
        // CIRCLE.
        float radius = height / 2f - pad;
        if (frame == STRIP) {
            box.set(pad, pad, width - pad, height - pad);
            canvas.drawRoundRect(box, pad, pad, strokePaint);
            for (int i = 1; i < count; i++) {
                // This draws count minus 1 dividers on the column edges, inset by three pads at
                // the top and bottom.
                canvas.drawLine(column * i, pad * 3f, column * i, height - pad * 3f, strokePaint);
            }
        }
        for (int i = 0; i < count; i++) {
            // readings must hold at least count entries, or this index fails.
            DataEntry item = state.readings[i];
            float cx = column * i + column / 2f;
            box.set(column * i + pad, pad, column * (i + 1) - pad, height - pad);
            switch (frame) {
                case OUTLINE:
                    canvas.drawRoundRect(box, pad, pad, strokePaint);
                    break;
                case TILE:
                    canvas.drawRoundRect(box, pad * 2f, pad * 2f, fillPaint);
                    break;
                case BRACKETS:
                    float arm = pad * 2f;
                    canvas.drawLine(box.left, box.top, box.left, box.bottom, strokePaint);
                    canvas.drawLine(box.left, box.top, box.left + arm, box.top, strokePaint);
                    canvas.drawLine(box.left, box.bottom, box.left + arm, box.bottom, strokePaint);
                    canvas.drawLine(box.right, box.top, box.right, box.bottom, strokePaint);
                    canvas.drawLine(box.right, box.top, box.right - arm, box.top, strokePaint);
                    canvas.drawLine(box.right, box.bottom, box.right - arm, box.bottom, strokePaint);
                    break;
                case CAPSULE:
                    // The fill goes first, so the outline is drawn on top of it.
                    canvas.drawRoundRect(box, radius, radius, fillPaint);
                    canvas.drawRoundRect(box, radius, radius, strokePaint);
                    break;
                case CIRCLE:
                    // The radius is capped at half a column so neighbouring circles cannot
                    // overlap: with a row 200 px tall, pad 10 and a column of 300, it is 90 + 5 =
                    // 95.
                    canvas.drawCircle(cx, height / 2f, Math.min(radius + pad / 2f, column / 2f), fillPaint);
                    break;
                case PANEL:
                    canvas.drawRect(box, fillPaint);
                    break;
                case DOT:
                    // DOT draws a small ring left of the value and above its baseline.
                    canvas.drawCircle(box.left + pad, valueBaseline - pad * 1.5f, pad * 0.8f, strokePaint);
                    break;
                default:
                    break;
            }
            // The texts come after the frames so they lie on top, centred on cx because both
            // paints align to the centre.
            canvas.drawText(item.value, cx, valueBaseline, valuePaint);
            canvas.drawText(item.label, cx, labelBaseline, labelPaint);
        }
    }

    @Override
    public void applyPalette(SpeedometerPalette palette) {
        valuePaint.setColor(palette.primaryColor100);
        labelPaint.setColor(palette.primaryColor60);
        setAccent(palette.baseColor);
    }

    /** Frames in the accent colour; fills part-opaque, so the text over them stays readable. */
    public void setAccent(int color) {
        strokePaint.setColor(color);
        fillPaint.setColor(SpeedometerPalette.SpeedometerPaletteFactory.withAlpha(color, 0.25f));
    }

    @Override
    public boolean isAnimated() {
        // Nothing here depends on a phase or the time.
        return false;
    }
}
