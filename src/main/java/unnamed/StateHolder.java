/*
 * Base type for state holders. Its Producer variant bundles a suspending block with a scope, a
 * state snapshot and a coroutine context. The constructor throws NullPointerException for a null
 * block or context, while scope and state may be null.
 */
package unnamed;

import java.util.Objects;

public abstract class StateHolder<T> {

    public static final class Producer<T> extends StateHolder<T> {
        public final Function2<T, Continuation<? super T>, Object> block;
        public final ResultHolder scope;
        public final StateSnapshot<T> state;
        public final CoroutineContextSpec context;

        public Producer(Function2 block, ResultHolder scope, StateSnapshot state, CoroutineContextSpec context) {
            super();
            Objects.requireNonNull(block, "block");
            Objects.requireNonNull(context, "context");
            this.block = block;
            this.scope = scope;
            this.state = state;
            this.context = context;
        }
    }
}
