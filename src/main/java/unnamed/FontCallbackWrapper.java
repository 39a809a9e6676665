package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends px1 {
    public final gt3 typefaceResolver;
    public final Context context;
    public final TextPaint paint;
    public final px1 delegate;

    public FontCallbackWrapper(
            gt3 typefaceResolver,
            Context context,
            TextPaint paint,
            px1 delegate) {
        this.typefaceResolver = typefaceResolver;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void I(int reason) {
        delegate.I(reason);
    }

    @Override
    public final void J(Typeface typeface, boolean fontResolvedSynchronously) {
        // The resolver runs before the delegate, so the delegate is called only after f has seen
        // this typeface.
        typefaceResolver.f(context, paint, typeface);
        delegate.J(typeface, fontResolvedSynchronously);
    }
}
