/*
 * Lays out and draws a horizontal band of up to three readings: a gradient strip at the top, a
 * large label per reading (amount with unit, or free text), and a caption below it. measure and
 * layout both call configure, which takes the text renderer and scales all sizes from the
 * viewport. layout then fixes each reading's x position, alignment and the two baselines that draw
 * uses. draw paints nothing until a renderer has been set. The strip gradient needs both a palette
 * and a positive width, so setPalette and layout both rebuild it to cover either call order.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.List;

public final class ScaleLabelRenderer implements LabelRenderer {
   public float bottom;
   public float left;
   public float width;
   public float textOffset;
   public float labelTextSize;
   public float unitTextSize;
   public float valueTextSize;
   public float smallTextSize;
   public float labelY;
   public float valueY;
   public TextRenderer renderer;
   public SpeedometerPalette palette;
   public final Paint fillPaint;
   public final Paint labelPaint;
   public final Paint unitPaint;
   public final Paint.FontMetrics fontMetrics;
   /**
    * One slot per reading, so layout and draw require a count of at most three.
    */
   public final float[] xPositions;
   public final Alignment[] alignments;

   public ScaleLabelRenderer() {
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, shared by all three paints.
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.FILL);
      this.fillPaint = paint;
      paint = new Paint(1);
      paint.setTextAlign(Paint.Align.LEFT);
      this.labelPaint = paint;
      paint = new Paint(1);
      paint.setTextAlign(Paint.Align.LEFT);
      this.unitPaint = paint;
      this.fontMetrics = new Paint.FontMetrics();
      this.xPositions = new float[3];
      this.alignments = new Alignment[3];
   }

   @Override
   public final Size measure(ViewportContext vp, TextRenderer renderer, BatteryState state, Size out) {
      vp.getClass();
      renderer.getClass();
      state.getClass();
      out.getClass();
      this.configure(vp, renderer);
      int count = state.count;
      // Starts at 1, so one caption line is reserved even with no readings or single-line
      // captions.
      int maxLines = 1;

      for (int i = 0; i < count; i++) {
         String text = state.readings[i].caption;
         int lines = renderer.layoutValue(i, text, this.textOffset, this.unitTextSize, this.smallTextSize).lineCount;
         if (lines > maxLines) {
            maxLines = lines;
         }
      }

      out.lineCount = maxLines;
      // Height stacks top strip, 52.9 gap, label height, 14.7 gap, caption lines and 29.4 bottom
      // margin. If each scaled distance equals its argument, label height 80 and line height 30
      // with 2 lines give 2.94+52.9+80+14.7+60+29.4 = 239.94.
      float top = ViewportContext.scaleOf(vp, 2.94F);
      float labelTop = vp.scale(52.9F) + top;
      float labelBottom = renderer.labelHeight(this.labelTextSize) + labelTop;
      float valueTop = vp.scale(14.7F) + labelBottom;
      float valueBottom = renderer.lineHeight(this.unitTextSize) * maxLines + valueTop;
      out.height = vp.scale(29.4F) + valueBottom;
      return out;
   }

   @Override
   public final void setPalette(SpeedometerPalette palette) {
      palette.getClass();
      this.palette = palette;
      this.labelPaint.setColor(palette.primaryColor100);
      this.unitPaint.setColor(palette.baseColor);
      this.updateGradient();
   }

   @Override
   public final void layout(ViewportContext vp, TextRenderer renderer, BatteryState state) {
      vp.getClass();
      renderer.getClass();
      state.getClass();
      this.configure(vp, renderer);
      this.bottom = ViewportContext.scaleOf(vp, 2.94F);
      int count = state.count;
      List alignmentOrder;
      // One reading is centred, two go to the two ends, and three or more use start, centre and
      // end; a count of 0 leaves the loop empty.
      if (count != 1) {
         if (count != 2) {
            alignmentOrder = CollectionUtils.listOf(new Alignment[]{Alignment.START, Alignment.CENTER, Alignment.END});
         } else {
            alignmentOrder = CollectionUtils.listOf(new Alignment[]{Alignment.START, Alignment.END});
         }
      } else {
         alignmentOrder = Collections2.listOf(Alignment.CENTER);
      }

      for (int i = 0; i < count; i++) {
         // reversed states place the entries from the opposite side
         Alignment alignment = (Alignment) alignmentOrder.get(state.reversed ? count - 1 - i : i);
         this.alignments[i] = alignment;
         // With left 94.1 and width 811.8 unscaled, start sits at 94.1, centre at 94.1 + 405.9 =
         // 500.0 and end at 905.9.
         float x = this.left;
         float span = this.width;
         switch (alignment) {
            case START:
               this.xPositions[i] = x;
               break;
            case CENTER:
               x += span / 2.0F;
               this.xPositions[i] = x;
               break;
            case END:
               x += span;
               this.xPositions[i] = x;
               break;
            default:
               UnreachableUtils.fail();
               return;
         }
      }

      float labelHeight = renderer.labelHeight(this.labelTextSize);
      float lineHeight = renderer.lineHeight(this.unitTextSize);
      float labelTop = vp.scale(52.9F) + this.bottom;
      // labelY is the middle of the label band and valueY the middle of the first caption line,
      // using the same gaps as measure.
      this.labelY = labelHeight / 2.0F + labelTop;
      this.valueY = lineHeight / 2.0F + (vp.scale(14.7F) + (labelTop + labelHeight));
      this.updateGradient();
   }

   @Override
   public final void draw(Canvas canvas, BatteryState state) {
      state.getClass();
      TextRenderer r = this.renderer;
      if (r != null) {
         float left = this.left;
         // The strip spans the full band width, from the top of the canvas down to the scaled 2.94
         // offset, painted with the gradient shader.
         canvas.drawRect(left, 0.0F, left + this.width, this.bottom, this.fillPaint);
         int count = state.count;

         for (int i = 0; i < count; i++) {
            DataEntry entry = state.readings[i];
            Alignment alignment = this.alignments[i];
            // A slot not yet filled by layout falls back to centre alignment.
            if (alignment == null) {
               alignment = Alignment.CENTER;
            }

            String unit = entry.unit;
            float[] positions = this.xPositions;
            // Readings with a unit are drawn by the renderer with the unit at 0.538 of the label
            // size; readings without one are drawn by hand below.
            if (unit != null) {
               r.drawLabel(canvas, r.layoutLabel(i, entry.amount, unit, this.textOffset, this.labelTextSize, 0.538F, 0.115F, this.valueTextSize),
                     positions[i], alignment, false, this.labelY, 0);
            } else {
               TextLayout.TextMeasure measured = r.layoutLabel(i, entry.text, (String) null, this.textOffset, this.labelTextSize, 0.0F, 0.0F, this.valueTextSize);
               String text = measured.text;
               float textSize = measured.textSize;
               float x = positions[i];
               Paint digitPaint = this.labelPaint;
               digitPaint.setTextSize(textSize);
               Paint otherPaint = this.unitPaint;
               // Non-digit runs use 0.538 of the digit size, so in "12%" the "12" is drawn large
               // and the "%" small.
               otherPaint.setTextSize(textSize * 0.538F);

               // digits use the label paint, everything else the smaller unit paint
               float textWidth = 0.0F;
               int end;
               // First pass only measures, adding up the width of each digit or non-digit run so
               // the whole text can be aligned before drawing; empty text gives width 0.
               for (int start = 0; start < text.length(); start = end) {
                  boolean digit = Character.isDigit(text.charAt(start));

                  for (end = start; end < text.length() && Character.isDigit(text.charAt(end)) == digit; end++) {
                  }

                  textWidth += (digit ? digitPaint : otherPaint).measureText(text, start, end);
               }

               switch (alignment) {
                  case START:
                     break;
                  case CENTER:
                     x -= textWidth / 2.0F;
                     break;
                  case END:
                     x -= textWidth;
                     break;
                  default:
                     UnreachableUtils.fail();
                     return;
               }

               Paint.FontMetrics metrics = this.fontMetrics;
               digitPaint.getFontMetrics(metrics);
               // ascent is negative, so subtracting half of ascent plus descent centres the digit
               // glyphs vertically on labelY.
               float y = this.labelY - (metrics.ascent + metrics.descent) / 2.0F;

               // Second pass draws the same runs left to right, advancing x by each run's measured
               // width with its own paint.
               for (int start = 0; start < text.length(); start = end) {
                  boolean digit = Character.isDigit(text.charAt(start));

                  for (end = start; end < text.length() && Character.isDigit(text.charAt(end)) == digit; end++) {
                  }

                  Paint paint;
                  if (digit) {
                     paint = digitPaint;
                  } else {
                     paint = otherPaint;
                  }

                  canvas.drawText(text, start, end, x, y, paint);
                  x += paint.measureText(text, start, end);
               }
            }

            // Each caption is drawn with the same x and alignment as its label, centred on valueY.
            r.drawValue(canvas, r.layoutValue(i, entry.caption, this.textOffset, this.unitTextSize, this.smallTextSize),
                  positions[i], alignment, false, this.valueY);
         }
      }
   }

   /**
    * Sets the renderer's weights and spacing and derives every size and horizontal bound from the
    * viewport, so it must run before draw.
    */
   public final void configure(ViewportContext vp, TextRenderer renderer) {
      this.renderer = renderer;
      renderer.setWeights(TextRenderer.Weight.LIGHT, TextRenderer.Weight.REGULAR);
      renderer.setSpacing(-0.02F, 0.02F);
      this.labelTextSize = vp.scaleText(76.5F);
      this.unitTextSize = vp.scaleText(29.4F);
      float size;
      // When the viewport is not scalable, value and small text fall back to fixed 18 and 9 units
      // times the display density.
      if (vp.isScalable()) {
         size = vp.scale(40.0F);
      } else {
         size = 18.0F * vp.density;
      }

      this.valueTextSize = size;
      if (vp.isScalable()) {
         size = vp.scale(20.0F);
      } else {
         size = 9.0F * vp.density;
      }

      this.smallTextSize = size;
      this.left = vp.scaleX(94.1F);
      this.width = vp.scale(811.8F);
      this.textOffset = vp.scale(247.0F);
      // Copying the renderer's light and regular typefaces makes the hand-drawn digit and unit
      // runs match the renderer's own text.
      Typeface typeface = renderer.lightPaint.getTypeface();
      this.labelPaint.setTypeface(typeface);
      typeface = renderer.regularPaint.getTypeface();
      this.unitPaint.setTypeface(typeface);
   }

   public final void updateGradient() {
      SpeedometerPalette p = this.palette;
      float span = this.width;
      // Skipped until a palette is set and configure has given a positive width; the later of
      // setPalette and layout builds the shader.
      if (p == null || span <= 0.0F) {
         return;
      }

      Shader.TileMode tileMode = Shader.TileMode.CLAMP;
      // Colour 0 is fully transparent, so the strip fades in to gradientMid at the centre and out
      // again, with the colours spread evenly across the width.
      int[] colors = new int[]{0, p.gradientMid, 0};
      float start = this.left;
      LinearGradient shader = new LinearGradient(start, 0.0F, start + span, 0.0F, colors, (float[]) null, tileMode);
      this.fillPaint.setShader(shader);
   }
}
