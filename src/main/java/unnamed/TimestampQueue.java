/*
 * Wraps one object in queue and plays several roles depending on what it holds: a bounded deque of
 * three-long entries, a list that create copies, or a factory whose value createProvider wraps.
 * peek and push need an ArrayDeque, create needs a List and createProvider needs an
 * AppComponentFactory, while get returns queue whatever it holds.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class TimestampQueue implements ComponentFactory, Provider, ValueSupplier {
    /**
     * Its type depends on the constructor; no method checks it before casting.
     */
    public final Object queue;

    public TimestampQueue() {
        int[] is = {114723506, 151129280, 1368781114, 134385090, 816173334, -1981646764, 34563124, 1737518944,
                282828202};
        int i = is[7] % is[8];
        // Starts with an empty deque for push and peek.
        queue = new ArrayDeque<>();
    }

    public TimestampQueue(Object obj) {
        queue = obj;
    }

    public TimestampQueue(List list) {
        queue = list;
    }

    public ads_mobile_sdk.ka4 peek() {
        // Returns the head entry without removing it; an empty deque throws from orElseThrow.
        return (ads_mobile_sdk.ka4) Optional.ofNullable((ads_mobile_sdk.ka4) ((ArrayDeque) this.queue).peek())
                .orElseThrow(ads_mobile_sdk.ja4.b);
    }

    @Override
    public Object create(ComponentContainer container) {
        ArrayList list = new ArrayList<>();
        // Copies the list so the wrapped result does not share storage with queue.
        list.addAll((List) this.queue);
        return ListUtils.wrap(list);
    }

    public void push(long first, long second, long third) {
        try {
            int[] is = {1857962504, 67802545, 822753858, 1178641841, 1658857550, -1514359837, 393474692, 1520223205,
                    452867621};
            int i = is[0];
            int i1 = is[1];
            int i2 = is[2];
            int i3 = is[3];
            int i4 = is[4];
            int i5 = is[5];
            int i6 = is[6];
            int i7 = is[7];
            int i8 = is[8];
            // The capacity is derived from the constant table above.
            int capacity = BitMixer.mix(i1 & ~i | i2, i & i3 | i4, i5, i6) ^ i7 % i8;
            ads_mobile_sdk.ka4 entry = new ads_mobile_sdk.ka4(first, second, third);
            ArrayDeque deque = (ArrayDeque) this.queue;
            // A full deque rejects the new entry with QueueOverflowException instead of dropping
            // an old one.
            if (deque.size() >= capacity) {
                throw new QueueOverflowException();
            }
            // push inserts at the head, so peek sees the newest entry first.
            deque.push(entry);
        } catch (Throwable thrown) {
            // Any failure, including QueueOverflowException, is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object get() {
        return this.queue;
    }

    @Override
    public Object createProvider() {
        // Valid only when queue holds an AppComponentFactory; each call returns a new wrapper
        // around its componentValue.
        AppComponentFactory factory = (AppComponentFactory) this.queue;
        return new WrappedValue(factory.componentValue);
    }

    // Rethrows any throwable without wrapping it, including undeclared checked ones.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
