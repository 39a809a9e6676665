/*
 * Lazily skips a set number of leading elements of a wrapped sequence. Each iterator() call wraps
 * a fresh source iterator in a DropIterator, so every pass skips again from the start. The
 * skipping happens on the first hasNext or next call, not at construction. drop(n) folds repeated
 * drops into one count on the same source whenever the sum still fits in an int.
 */
package unnamed;

import java.util.Iterator;

// A sequence that skips the first count elements of its source.
public final class DroppingSequence<T> implements ItemSequence<T>, SkippableSequence<T> {
    public final ItemSequence<T> source;
    public final int count;

    public DroppingSequence(ItemSequence<? extends T> source, int count) {
        this.source = (ItemSequence<T>) source;
        this.count = count;
        // The fields are assigned before this check, but a negative count still aborts
        // construction with the exception.
        if (count < 0) {
            throw new IllegalArgumentException(("count".toString() + " must be non-negative, but was " + count) + '.');
        }
    }

    @Override
    public final Iterator<T> iterator() {
        return new DropIterator<>(this);
    }

    @Override
    public final DroppingSequence drop(int n) {
        int newCount = this.count + n;
        // On overflow, wrap this sequence instead of combining the counts.
        if (newCount < 0) {
            return new DroppingSequence<>(this, n);
        }
        return new DroppingSequence<>(this.source, newCount);
    }

    private static final class DropIterator<T> implements Iterator<T>, Closeable2 {
        private final Iterator<T> delegate;
        private int remaining;

        public DropIterator(DroppingSequence<T> source) {
            this.delegate = source.source.iterator();
            this.remaining = source.count;
        }

        @Override
        public boolean hasNext() {
            // Both hasNext and next run this loop, so whichever is called first consumes the
            // skipped elements; it stops early if the source runs out.
            while (this.remaining > 0 && this.delegate.hasNext()) {
                this.delegate.next();
                this.remaining--;
            }
            return this.delegate.hasNext();
        }

        @Override
        public T next() {
            while (this.remaining > 0 && this.delegate.hasNext()) {
                this.delegate.next();
                this.remaining--;
            }
            // When the source had no more than count elements, the delegate's own next decides
            // what happens here.
            return this.delegate.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
