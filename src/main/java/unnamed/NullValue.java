/*
 * Null value for the qf5 interface: false as a boolean, 0.0 as a number, "null" as text, and null
 * from the iterator method. Calling any function on it throws with the function's name. Every
 * instance equals every other and all share hash 1, so they behave as a single key in hash
 * collections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class NullValue implements qf5 {
    @Override
    public Boolean c() {
        return false;
    }

    @Override
    public Iterator d() {
        return null;
    }

    @Override
    public qf5 n() {
        return qf5.tp;
    }

    @Override
    public Double l() {
        return 0.0D;
    }

    @Override
    public String k() {
        return "null";
    }

    @Override
    public qf5 e(String name, r36 scope, ArrayList args) {
        throw new IllegalStateException("null has no function ".concat(name));
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NullValue)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return 1;
    }

}
