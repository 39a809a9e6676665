/*
 * Action that returns the owner's value field as it is at each call.
 */
package unnamed;

public final class ValueSupplier implements Action2 {
    public final ValueOwner owner;

    public ValueSupplier(ValueOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return this.owner.value;
    }
}
