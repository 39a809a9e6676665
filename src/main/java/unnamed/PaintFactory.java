package unnamed;

import android.graphics.Paint;

/** A paint with the given flags and style. */
public final class PaintFactory {
    public static Paint create(int flags, Paint.Style style) {
        Paint paint = new Paint(flags);
        paint.setStyle(style);
        return paint;
    }
}
