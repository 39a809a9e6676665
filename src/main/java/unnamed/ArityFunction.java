/*
 * Wraps one value as a serializable function object with a fixed arity of 2, whose equality, hash
 * and string form are built from that value.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public final class ArityFunction implements HasArity, Serializable {
    public final Object value;
    public final boolean flag;
    public final int arity;

    /**
     * flag is always false and arity always 2, so two instances differ only by the wrapped value.
     */
    public ArityFunction(final Object ref) {
        super();
        this.value = ref;
        this.flag = false;
        this.arity = 2;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ArityFunction) {
            ArityFunction other = (ArityFunction) o;
            if (this.flag == other.flag && this.arity == other.arity && Equality.areEqual(this.value, other.value) && AtomicReference.class.equals(AtomicReference.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getArity() {
        return 2;
    }

    @Override
    public final int hashCode() {
        // Equal instances share value, flag and arity, so this hash, which mixes those with fixed
        // constants, stays consistent with equals.
        int hash = ((this.value != null) ? this.value.hashCode() : 0) * 31;
        return (((((AtomicReference.class.hashCode() + hash) * 31 + 113762) * 31 - 869290769) * 31 + (this.flag ? 1231 : 1237)) * 31 + 2) * 31 + this.arity;
    }

    @Override
    public final String toString() {
        return LambdaRenderer.render(this);
    }
}
