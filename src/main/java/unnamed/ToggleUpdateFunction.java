package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The details list's observer of the monitoring state: it hides the "turn on" hint while the
 * service runs.
 */
public final class ToggleUpdateFunction implements Function1 {
    public final int kind;
    public final Object target;

    public ToggleUpdateFunction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            default: {
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                // A null value throws here.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Stored before updateItems, so the refresh reads the new value.
                detailsFragment.hideTips = Boolean.valueOf(booleanValue);
                detailsFragment.updateItems();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
