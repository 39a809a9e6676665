package unnamed;

import java.util.ArrayList;

/**
 * Supplies a new value for the variant chosen at construction.
 */
public final class ListSupplier implements kg1 {
    public final int variant;

    public ListSupplier() {
        this.variant = 0;
    }

    public ListSupplier(QuerySpec query) {
        this.variant = 1;
    }

    @Override
    public Object invoke() {
        Object object;
        switch (this.variant) {
            case 0:
                object = new SegmentBarDrawer();
                break;
            default:
                object = StateLists.of(new ArrayList<>(0));
                break;
        }
        return object;
    }
}
