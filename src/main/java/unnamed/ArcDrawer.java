package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Draws the status dot of a meter: a filled dot whose alpha pulses once a second while it blinks
 * (charging). While blinking it asks for the next frame through requestFrame, when given.
 */
public final class ArcDrawer {
    public final Runnable requestFrame;
    public long blinkStart = -1L;

    public ArcDrawer(Runnable requestFrame) {
        this.requestFrame = requestFrame;
    }

    /** Restarts the pulse. */
    public void reset() {
        blinkStart = -1L;
    }

    /** Returns false: the dot is always drawn (callers shift their text only when nothing was). */
    /**
     * As draw, but a dot lying below surfaceY (under a fill) is drawn in fillColor so it shows on
     * the fill.
     */
    public boolean draw(Canvas canvas, Angles.BatteryStatus status, boolean blinking, float cx, float cy, float size,
                        Paint paint, float surfaceY, int fillColor) {
        if (cy <= surfaceY) return draw(canvas, status, blinking, cx, cy, size, paint);
        int color = paint.getColor();
        paint.setColor(fillColor);
        boolean result = draw(canvas, status, blinking, cx, cy, size, paint);
        paint.setColor(color);
        return result;
    }

    public boolean draw(Canvas canvas, Angles.BatteryStatus status, boolean blinking, float cx, float cy, float size, Paint paint) {
        int alpha = paint.getAlpha();
        if (blinking) {
            long now = SystemClock.uptimeMillis();
            if (blinkStart < 0L) blinkStart = now;
            double t = ((now - blinkStart) % 1000L) / 1000.0;
            // Fades between full and 30% alpha.
            float f = (float) (0.65 + 0.35 * Math.cos(2 * Math.PI * t));
            paint.setAlpha((int) (alpha * f));
        } else {
            blinkStart = -1L;
        }
        // A full battery shows a ring, the other states a filled dot.
        Paint.Style style = paint.getStyle();
        if (status == Angles.BatteryStatus.FULL) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 6f);
            canvas.drawCircle(cx, cy, size / 2f - size / 12f, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, size / 2f, paint);
        }
        paint.setStyle(style);
        paint.setAlpha(alpha);
        if (blinking && requestFrame != null) requestFrame.run();
        return false;
    }
}
