/*
 * Sets up and restores thread context elements around a coroutine's execution. updateContext
 * counts the elements when no count is given and returns a marker when there are none. For a count
 * it folds every element's update into a SuspendCallBuffer, and for a single accessor it calls
 * that accessor's update. restoreContext takes that returned value and undoes the matching
 * updates.
 */
package unnamed;

public final class ThreadContextUtils {
    public static final MarkerSymbol NO_ELEMENTS_MARKER = new MarkerSymbol(1, "NO_THREAD_ELEMENTS");
    public static final CountElementsFold COUNT_FOLD = new CountElementsFold();
    public static final EnergyFlowCardBinder RESTORE_FOLD = new EnergyFlowCardBinder(1);
    public static final DispatchingFunction UPDATE_FOLD = new DispatchingFunction(1);

    public static final void restoreContext(CoroutineContextSpec context, Object obj) {
        if (obj == NO_ELEMENTS_MARKER) {
            return;
        }
        if (!(obj instanceof SuspendCallBuffer)) {
            // A non-buffer state came from a single accessor, so the fold finds that accessor and
            // hands the state back to it.
            Object folded = context.fold(null, RESTORE_FOLD);
            folded.getClass();
            ((ThreadContextAccessor) folded).restoreThreadContext(context, obj);
            return;
        }
        SuspendCallBuffer buffer = (SuspendCallBuffer) obj;
        // Accessors are restored from last to first, the reverse of how they were applied. With
        // three entries the order is 2, 1, 0, and an empty buffer returns at once.
        ThreadContextAccessor<Object>[] accessors = buffer.deferreds;
        int length = accessors.length - 1;
        if (length < 0) {
            return;
        }
        while (true) {
            int i = length - 1;
            ThreadContextAccessor<Object> accessor = accessors[length];
            accessor.getClass();
            accessor.restoreThreadContext(context, buffer.values[length]);
            if (i < 0) {
                return;
            } else {
                length = i;
            }
        }
    }

    public static final Object countThreadElements(CoroutineContextSpec context) {
        Object folded = context.fold(0, COUNT_FOLD);
        folded.getClass();
        return folded;
    }

    public static final Object updateContext(CoroutineContextSpec context, Object obj) {
        if (obj == null) {
            obj = countThreadElements(context);
        }
        // Compared by identity, so this relies on a count of 0 being boxed to the cached Integer
        // instance.
        if (obj == Integer.valueOf(0)) {
            return NO_ELEMENTS_MARKER;
        }
        // An Integer state means a count of several elements, so each saved value goes into a new
        // buffer. Any other state is the single accessor itself.
        return obj instanceof Integer ? context.fold(new SuspendCallBuffer(((Number) obj).intValue(), context), UPDATE_FOLD) : ((ThreadContextAccessor) obj).updateThreadContext(context);
    }
}
