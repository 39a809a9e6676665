package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence<T> implements IterableSequence<T> {
    public final AtomicReference<IterableSequence<T>> source;

    public OnceSequence(IterableSequence<? extends T> sequence) {
        this.source = new AtomicReference<>((IterableSequence<T>) sequence);
    }

    @Override
    public final Iterator<T> iterator() {
        // getAndSet(null) claims the source atomically, so only the first call, even across
        // threads, gets an iterator; every later call fails.
        IterableSequence<T> sequence = this.source.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        ActionBarHelper.fail("This sequence can be consumed only once.");
        return null;
    }
}
