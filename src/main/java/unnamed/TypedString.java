/*
 * Holds a string value and reports one fixed type code from getType, the same for every instance.
 */
package unnamed;

public final class TypedString implements TypedValue2 {
    public TypedString(String value) {
        this.value = value;
    }
    public final String value;

    @Override
    public final int getType() {
        return 0x6E727473;
    }
}
