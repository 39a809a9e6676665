package unnamed;

/**
 * Supplies a new value for the variant chosen at construction.
 */
public final class ListSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;

    public ListSupplier() {
        this.variant = 0;
    }

    @Override
    public Object invoke() {
        Object object;
        switch (this.variant) {
            case 0:
                object = new SegmentBarDrawer();
                break;
            // Variant 1 was a library's own lambda (an empty state list for a query); nothing in
            // the app creates it.
            default:
                throw new IllegalStateException("ListSupplier variant " + this.variant);
        }
        return object;
    }
}
