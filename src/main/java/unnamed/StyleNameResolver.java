package unnamed;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

public final class StyleNameResolver implements SingleArgFunction {
    public final StyleFragment fragment;

    public StyleNameResolver(StyleFragment styleFragment) {
        fragment = styleFragment;
    }

    @Override
    public final Object invoke(Object item) {
        SessionMetric sessionMetric = (SessionMetric) item;
        int labelRes = sessionMetric.labelRes;
        String label = fragment.getString(labelRes);
        return label;
    }
}
