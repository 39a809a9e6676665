/*
 * Builds an ek0 whose a_4 map receives every entry of another ek0's a_4, in that map's iteration
 * order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class CopiedParamMap extends ek0 {
    public CopiedParamMap(ek0 extras) {
        super();
        extras.getClass();
        LinkedHashMap currentExtras = extras.a_4;
        currentExtras.getClass();
        this.a_4.putAll(currentExtras);
    }

    // Starts from the empty extras.
    public CopiedParamMap(Object unused) {
        this(ek0.a.b);
    }
}
