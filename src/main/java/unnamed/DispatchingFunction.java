/*
 * Two-argument function whose behaviour is chosen by kind. Kind 0 wraps the first argument, a
 * ViewGroup, in a ViewGroupHolder and ignores the second argument. Any other kind acts as one fold
 * step over coroutine context elements: for each ThreadContextAccessor, it stores the accessor's
 * updated thread-context value and the accessor itself at the buffer's current index. It then
 * returns the same buffer so the next step can continue from it.
 */
package unnamed;

import android.view.ViewGroup;

public final class DispatchingFunction implements Function2 {
    public final int kind;

    public DispatchingFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ViewGroup group = (ViewGroup) obj;
                return new ViewGroupHolder(group);
            default:
                SuspendCallBuffer buffer = (SuspendCallBuffer) obj;
                CoroutineContextSpec.Element element = (CoroutineContextSpec.Element) obj2;
                // Elements that are not ThreadContextAccessor leave the buffer untouched.
                if (element instanceof ThreadContextAccessor) {
                    ThreadContextAccessor accessor = (ThreadContextAccessor) element;
                    // values and deferreds share one index, which advances only after both slots
                    // are written, so entry n in each array belongs to the same accessor.
                    buffer.values[buffer.index] = accessor.updateThreadContext(buffer.continuation);
                    ThreadContextAccessor<Object>[] accessors = buffer.deferreds;
                    int i = buffer.index;
                    buffer.index = i + 1;
                    accessors[i] = accessor;
                }
                return buffer;
        }
    }
}
