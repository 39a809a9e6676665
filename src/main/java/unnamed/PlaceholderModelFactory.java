/*
 * Supplier that creates a new PlaceholderModel on each invoke call, never reusing one.
 */
package unnamed;

public final class PlaceholderModelFactory implements ValueSupplier {
    @Override
    public Object invoke() {
        return new PlaceholderModel();
    }
}
