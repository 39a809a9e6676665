package unnamed;

import kotlin.jvm.functions.Function1;

/** Looks up the adapter's item at a position; null outside the list. */
public final class ItemAtPositionFunction implements Function1<Object, Object> {
    public final int kind;
    public final ItemAdapter adapter;

    public ItemAtPositionFunction(int kind, ItemAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public Object invoke(Object position) {
        return adapter.getItem((Integer) position);
    }
}
