/*
 * Maps an item, which must be a BatteryStat, to its label text by looking up labelResId through
 * the fragment's getString; any other item type throws ClassCastException.
 */
package unnamed;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

public final class StyleNameResolver implements kotlin.jvm.functions.Function1<Object, String> {
    public final StyleFragment fragment;

    public StyleNameResolver(StyleFragment styleFragment) {
        fragment = styleFragment;
    }

    @Override
    public final String invoke(Object item) {
        BatteryStat sessionMetric = (BatteryStat) item;
        int labelRes = sessionMetric.labelResId;
        String label = fragment.getString(labelRes);
        return label;
    }
}
