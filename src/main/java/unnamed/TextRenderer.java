package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/** Paints of a stat row: label and value styles (typefaces) and the three palette colours. */
public final class TextRenderer {
    public final Paint labelStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valueStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Animated renderers move (e.g. the ticker scrolls) only while this is set. */
    public boolean animated = true;

    public TextRenderer(Context context) {
        labelStyle.setTypeface(Typeface.DEFAULT);
        valueStyle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
