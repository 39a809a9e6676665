/*
 * Wraps a Kotlin Function1 as a LiveData Observer, handing each changed value to the function.
 * Equality and hash code come from the wrapped function, so adapters around equal functions
 * compare equal.
 */
package unnamed;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

public final class ObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;

    public ObserverAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return (Function<?>) this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object o) {
        // Any object that is both an Observer and a FunctionAdapter can match, not only this
        // class.
        if (o instanceof Observer && o instanceof FunctionAdapter) {
            return ((Function) this.function).equals(((FunctionAdapter) o).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ((Function) this.function).hashCode();
    }
}
