/*
 * Maps an Integer index to that element's name, ": " and its descriptor's serial name; names "id"
 * and "Int" give "id: Int".
 */
package unnamed;

public final class LabelFormatter implements mg1 {
    public final GeneratedDescriptor owner;

    public LabelFormatter(GeneratedDescriptor descriptor) {
        this.owner = descriptor;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = ((Integer) obj).intValue();
        GeneratedDescriptor descriptor = this.owner;
        return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).getSerialName();
    }
}
