/*
 * Callback that takes a SqliteDatabase argument and requires it to be non-null through getClass.
 * It ignores the argument otherwise and returns a new value from the wrapped supplier.
 */
package unnamed;

public final class FactoryFunction implements UnitCallback {
    public final ValueSupplier factory;

    public FactoryFunction(final ValueSupplier factory) {
        this.factory = factory;
    }

    @Override
    public Object invoke(final Object input) {
        final SqliteDatabase pool = (SqliteDatabase) input;
        pool.getClass();
        return this.factory.invoke();
    }
}
