/*
 * Supplier that returns a new GraphViewModel on every call.
 */
package unnamed;

public final class ModelFactory implements ValueSupplier {
    public ModelFactory() {
    }

    @Override
    public Object invoke() {
        return new GraphViewModel();
    }
}
