/*
 * Sequence wrapper that hands out its source's iterator at most once. The atomic getAndSet clears
 * the source, so even concurrent callers get only one iterator, and every later call throws
 * IllegalStateException.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence<T> implements Sequence<T> {
    public final AtomicReference<Sequence<T>> source;

    public OnceSequence(Sequence<? extends T> sequence) {
        this.source = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public final Iterator<T> iterator() {
        Sequence<T> sequence = this.source.getAndSet(null);
        if (sequence != null) {
            return sequence.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
