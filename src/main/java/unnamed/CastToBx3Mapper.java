/*
 * Casts its input to bx3 and returns it unchanged; any other type throws ClassCastException.
 */
package unnamed;

public final class CastToBx3Mapper implements ih1 {
    @Override
    public final Object apply(Object value) {
       return (bx3) value;
    }

}
