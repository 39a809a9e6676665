package unnamed;

import android.graphics.Paint;

/** A Paint with the given flags (1 = anti-alias) and style. */
public final class PaintFactory {
    public static Paint create(int flags, Paint.Style style) {
        Paint paint = new Paint(flags);
        paint.setStyle(style);
        return paint;
    }
}
