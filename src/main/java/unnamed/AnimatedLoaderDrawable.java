/*
 * Draws a looping progress animation along a closed outline built from four cubic curves in design
 * units. attach must run first: it scales the outline through Dimensions, hands it to the tracer,
 * sizes strokes, text boxes and icon, and rebuilds the progress segment for the kept progress.
 * setProgress clamps to 0..1, and updateProgress cuts the traced segment and finds the dot
 * position. draw then paints these with the halo, outline, icon ring and two text lines. clear
 * drops the dimensions, paints and segment, so draw does nothing until the next attach.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class AnimatedLoaderDrawable implements Renderer {
   public final RectF bottomTextBounds;
   public float bottomTextX;
   public float bottomTextY;
   public final Path basePath;
   public final Paint dotPaint;
   public final float[] dotPosition;
   public final Paint haloFillPaint;
   public int haloAlpha;
   public final Paint haloStrokePaint;
   public float iconCenterX;
   public float iconCenterY;
   public float iconRadius;
   public float innerRadius;
   public final Paint innerStrokePaint;
   /**
    * Holds the full outline, which draw paints from its path field, and cuts segments and finds
    * positions along it.
    */
   public final PathTracer morphPathBuilder;
   public float outerRadius;
   public final Paint outlinePaint;
   /**
    * Last value given to updateProgress, kept so attach can rebuild the segment for new geometry.
    */
   public float progress;
   public Path progressPath;
   public final ArcDrawer ringDrawer;
   /**
    * True only while progress lies strictly between 0 and 1 and the tracer found a position for
    * the dot.
    */
   public boolean showRing;
   public Dimensions sizeConfig;
   public final Paint textPaint;
   public DrawPaints textRenderer;
   public float topTextX;
   public float topTextY;
   public final RectF topTextBounds;

   public AnimatedLoaderDrawable() {
      PathTracer tracer = new PathTracer();
      this.morphPathBuilder = tracer;
      this.basePath = new Path();
      this.topTextBounds = new RectF();
      this.bottomTextBounds = new RectF();
      // Flag 1 is Paint.ANTI_ALIAS_FLAG. The three stroke paints share round caps and joins and
      // differ only in color and width.
      Paint paint = new Paint(1);
      Paint.Style stroke = Paint.Style.STROKE;
      paint.setStyle(stroke);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      this.outlinePaint = paint;
      paint = new Paint(1);
      paint.setStyle(stroke);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      this.innerStrokePaint = paint;
      paint = new Paint(1);
      paint.setStyle(stroke);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      this.haloStrokePaint = paint;
      paint = new Paint(1);
      paint.setStyle(Paint.Style.FILL);
      this.dotPaint = paint;
      Paint.Style fill = Paint.Style.FILL;
      this.haloFillPaint = PaintFactory.create(1, fill);
      this.textPaint = PaintFactory.create(1, fill);
      // The style is continuous, so MeterView keeps drawing frames; the drawer asks for none.
      this.ringDrawer = new ArcDrawer(null);
      this.dotPosition = new float[2];
   }

   /**
    * At 0 or 1 the segment is still rebuilt, but the dot and halo are hidden. At 0.5 they show
    * only if positionAt succeeds, which also writes into dotPosition.
    */
   public final void updateProgress(float value) {
      this.progress = value;
      PathTracer tracer = this.morphPathBuilder;
      this.progressPath = tracer.segmentTo(value);
      boolean visible;
      if (value > 0.0F && value < 1.0F && tracer.positionAt(value, this.dotPosition)) {
         visible = true;
      } else {
         visible = false;
      }

      this.showRing = visible;
   }

   /**
    * After clear, draw produces nothing until attach runs again.
    */
   @Override
   public final void clear() {
      this.sizeConfig = null;
      this.textRenderer = null;
      this.progressPath = null;
   }

   @Override
   public final void applyPalette(SpeedometerPalette palette) {
      palette.getClass();
      this.outlinePaint.setColor(palette.gradientStart);
      int accent = palette.baseColor;
      this.innerStrokePaint.setColor(accent);
      int halo = palette.gradientEnd;
      this.haloStrokePaint.setColor(halo);
      this.dotPaint.setColor(accent);
      this.haloFillPaint.setColor(halo);
      // The halo's own alpha is kept apart because draw overwrites the fill paint's alpha while
      // pulsing.
      this.haloAlpha = Color.alpha(halo);
      this.textPaint.setColor(accent);
      // Text paints exist only after attach, and attach does not reapply colors, so the palette
      // must be applied after attach to color the text.
      DrawPaints renderer = this.textRenderer;
      if (renderer != null) {
         Paint primary = renderer.primaryPaint;
         if (primary != null) {
            primary.setColor(palette.primaryColor100);
         }
      }

      DrawPaints currentRenderer = this.textRenderer;
      if (currentRenderer != null) {
         Paint secondary = currentRenderer.secondaryPaint;
         if (secondary != null) {
            secondary.setColor(palette.primaryColor60);
         }
      }

   }

   @Override
   public final long getDuration() {
      return 1800L;
   }

   @Override
   public final boolean isContinuous() {
      return true;
   }

   @Override
   public final void setProgress(float value) {
      // Values outside 0..1 are clamped, so -0.2 acts as 0 and hides the dot.
      this.updateProgress(kotlin.ranges.RangesKt.coerceIn(value, 0.0F, 1.0F));
   }

   @Override
   public final void draw(Canvas canvas, DrawState state) {
      state.getClass();
      // Nothing is drawn until attach has set both the dimensions and the text paints.
      if (this.sizeConfig != null) {
         DrawPaints renderer = this.textRenderer;
         if (renderer != null) {
            Path path = this.progressPath;
            // The wide halo stroke goes down first so the outline and the progress segment paint
            // over it; it is left out while resting.
            if (path != null && !state.resting) {
               canvas.drawPath(path, this.haloStrokePaint);
            }

            canvas.drawPath(this.morphPathBuilder.path, this.outlinePaint);
            if (path != null) {
               canvas.drawPath(path, this.innerStrokePaint);
            }

            if (this.showRing) {
               float[] position = this.dotPosition;
               float x = position[0];
               float y = position[1];
               if (!state.resting) {
                  int alpha = this.haloAlpha;
                  if (state.isPulsing()) {
                     // Triangle wave over the pulse phase, scaling the halo alpha between 85% and 100%.
                     float phase = kotlin.ranges.RangesKt.coerceIn(state.phase, 0.0F, 1.0F) * 2.0F;
                     // For example, state.phase 0.25 doubles to 0.5 and gives scale 0.925, phase
                     // 0.5 gives 1.0, and phase 0.75 folds back to 0.5, again giving 0.925.
                     float scale = (!(phase <= 1.0F) ? 2.0F - phase : phase) * 0.14999998F + 0.85F;
                     alpha = (int)((float)alpha * scale);
                  }

                  // Set on every frame, since an earlier pulse frame may have left a reduced
                  // alpha.
                  this.haloFillPaint.setAlpha(alpha);
                  canvas.drawCircle(x, y, this.outerRadius, this.haloFillPaint);
               }

               // The small dot is drawn after the halo so it sits on top.
               canvas.drawCircle(x, y, this.innerRadius, this.dotPaint);
            }

            this.ringDrawer.draw(canvas, state.level, state.blinking, this.iconCenterX, this.iconCenterY, this.iconRadius, this.textPaint);
            renderer.drawTitle(canvas, state.valueText, this.topTextBounds, this.topTextX, this.topTextY);
            renderer.drawSubtitle(canvas, state.metricText, this.bottomTextBounds, this.bottomTextX, this.bottomTextY, false);
         }
      }
   }

   @Override
   public final void attach(Dimensions dims, DrawPaints paints) {
      dims.getClass();
      paints.getClass();
      this.sizeConfig = dims;
      this.textRenderer = paints;
      Path path = this.basePath;
      // rewind clears the path for reuse; the four cubics start and end at (500, 268), closing the
      // outline.
      path.rewind();
      path.moveTo(dims.scaleX(500.0F), dims.scaleY(268.0F));
      path.cubicTo(dims.scaleX(575.0F), dims.scaleY(143.0F), dims.scaleX(770.0F), dims.scaleY(158.0F), dims.scaleX(825.0F), dims.scaleY(318.0F));
      path.cubicTo(dims.scaleX(900.0F), dims.scaleY(533.0F), dims.scaleX(710.0F), dims.scaleY(688.0F), dims.scaleX(500.0F), dims.scaleY(833.0F));
      path.cubicTo(dims.scaleX(290.0F), dims.scaleY(688.0F), dims.scaleX(100.0F), dims.scaleY(533.0F), dims.scaleX(175.0F), dims.scaleY(318.0F));
      path.cubicTo(dims.scaleX(230.0F), dims.scaleY(158.0F), dims.scaleX(425.0F), dims.scaleY(143.0F), dims.scaleX(500.0F), dims.scaleY(268.0F));
      this.morphPathBuilder.setPath(path);
      float width = Dimensions.scaledStroke(dims, 25.0F);
      this.outlinePaint.setStrokeWidth(width);
      this.innerStrokePaint.setStrokeWidth(width);
      // The halo stroke is wider by scale(10) on each side, so a base width of 25 with scale(10)
      // of 10 becomes 45.
      width += dims.scale(10.0F) * 2.0F;
      this.haloStrokePaint.setStrokeWidth(width);
      dims.mapRect(220.0F, 398.0F, 780.0F, 593.0F, this.topTextBounds);
      dims.mapRect(230.0F, 875.0F, 770.0F, 938.0F, this.bottomTextBounds);
      this.iconCenterX = dims.scaleX(500.0F);
      this.iconCenterY = dims.scaleY(373.0F);
      this.iconRadius = dims.scale(82.0F);
      this.innerRadius = dims.scale(15.0F);
      this.outerRadius = dims.scale(30.0F);
      this.topTextX = dims.scale(190.0F);
      this.bottomTextX = dims.scale(58.0F);
      float density = dims.density;
      // Default text offsets are in density pixels. Compact (small) meters switch to scaled design
      // units instead.
      this.topTextY = 28.0F * density;
      this.bottomTextY = 9.0F * density;
      if (dims.isCompact()) {
         this.topTextY = dims.scale(60.0F);
         this.bottomTextY = dims.scale(26.0F);
      }

      // Resets the text paints and ring drawer, then rebuilds the segment and dot position from
      // the stored progress against the new outline.
      paints.reset();
      this.ringDrawer.reset();
      this.updateProgress(this.progress);
   }
}
