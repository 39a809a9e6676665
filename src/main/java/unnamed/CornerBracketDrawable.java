/*
 * Draws a pair of stroked corner brackets for each bound in cornerBounds, using the color set by
 * applyColor. updateCorners rebuilds a left path and a right path for each corner from a
 * density-scaled stroke width and arm lengths. drawCorners only strokes those stored paths, so
 * updateCorners must run before drawing and again whenever the bounds or the density change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class CornerBracketDrawable extends CornerDecoration {
   /**
    * A single anti-aliased stroke paint (flag 1) is shared by every path, and both applyColor and
    * updateCorners change it.
    */
   public final Paint strokePaint;
   public final Path[] leftPaths;
   public final Path[] rightPaths;

   public CornerBracketDrawable() {
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      this.strokePaint = paint;

      // Three paths are preallocated for each side and reused through rewind, so
      // cornerRoundness.count must not exceed three.
      Path[] left = new Path[3];
      for (int index = 0; index < 3; index++) {
         left[index] = new Path();
      }

      this.leftPaths = left;

      Path[] right = new Path[3];
      for (int index = 0; index < 3; index++) {
         right[index] = new Path();
      }

      this.rightPaths = right;
   }

   @Override
   public final float getFirstWidth() {
      return 41.2F;
   }

   @Override
   public final float getSecondWidth() {
      return 11.8F;
   }

   @Override
   public final float getThirdWidth() {
      return 32.4F;
   }

   @Override
   public final float getFourthWidth() {
      return 70.6F;
   }

   @Override
   public final float getFifthWidth() {
      return 55.9F;
   }

   @Override
   public final float getSkew() {
      return -0.015F;
   }

   @Override
   public final void applyColor(ColorScheme colors) {
      this.strokePaint.setColor(colors.baseColor);
   }

   // Builds an L-shaped bracket with a rounded corner at the top-left and the bottom-right of each bound.
   @Override
   public final void updateCorners(DensityScale density, RadiusSpec cornerRadius, CornerSpec cornerRoundness) {
      float strokeWidth = DensityScale.scaledWidth(density, 4.41F);
      this.strokePaint.setStrokeWidth(strokeWidth);
      // Insetting by half the stroke keeps the whole stroke inside the bound: with a 4 px stroke,
      // the center line sits 2 px in from each edge.
      float halfStroke = this.strokePaint.getStrokeWidth() / (float)2;
      // length1 is the full arm length and length2 is the part of it replaced by the rounded
      // curve; both go through density.toPixels, so they scale with the density.
      float length1 = density.toPixels(41.2F);
      float length2 = density.toPixels(8.8F);
      int count = cornerRoundness.count;

      for(int index = 0; index < count; ++index) {
         RectF bound = this.cornerBounds[index];
         float startX = bound.left + halfStroke;
         float startY = bound.top + halfStroke;
         float endX = bound.right - halfStroke;
         float endY = bound.bottom - halfStroke;
         this.leftPaths[index].rewind();
         // The left path starts at the lower end of the vertical arm, runs up to length2 below the
         // corner, curves through the top-left point as the control point, and ends at the far end
         // of the horizontal arm.
         this.leftPaths[index].moveTo(startX, startY + length1);
         this.leftPaths[index].lineTo(startX, startY + length2);
         this.leftPaths[index].quadTo(startX, startY, startX + length2, startY);
         this.leftPaths[index].lineTo(startX + length1, startY);
         this.rightPaths[index].rewind();
         // The right path mirrors the left one from the bottom-right point, subtracting the same
         // lengths instead of adding them.
         this.rightPaths[index].moveTo(endX, endY - length1);
         this.rightPaths[index].lineTo(endX, endY - length2);
         this.rightPaths[index].quadTo(endX, endY, endX - length2, endY);
         this.rightPaths[index].lineTo(endX - length1, endY);
      }

   }

   @Override
   public final void drawCorners(Canvas canvas, int cornerIx, RectF bound, CornerSpec cornerRoundness) {
      // cornerIx selects the paths built for the same index of cornerBounds; bound and
      // cornerRoundness are not read here.
      canvas.drawPath(this.leftPaths[cornerIx], this.strokePaint);
      canvas.drawPath(this.rightPaths[cornerIx], this.strokePaint);
   }
}
