/*
 * A two-argument function that measures a string's width at a given text size with the owner's
 * Paint.
 */
package unnamed;

import android.graphics.Paint;

public final class TextMeasurer implements TwoArgFunction {
    public final TextRenderer owner;

    public TextMeasurer(TextRenderer textRenderer) {
        this.owner = textRenderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String text = (String) obj;
        float floatValue = (Float) obj2;
        Paint paint = owner.paint;
        // The size is set on the owner's shared Paint, so it stays in effect for later users of
        // that Paint.
        paint.setTextSize(floatValue);
        return paint.measureText(text);
    }
}
