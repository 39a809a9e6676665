/*
 * Queue without locks, built from linked QueueSegment blocks and starting with one segment created
 * with 8. The current segment lives in _cur$volatile, which is read and swapped through Unsafe at
 * cursorOffset. addTask, poll and freeze each act on that segment. When it reports itself frozen,
 * they move the cursor to its next segment and retry.
 */
package unnamed;

import sun.misc.Unsafe;

public class LockFreeQueue<E> {

    public static final long cursorOffset;
    private volatile Object _cur$volatile = new QueueSegment<>(8, false);

    public final boolean addTask(Runnable task) {
        while (true) {
            Unsafe unsafe = UnsafeHolder.unsafe;
            long offset = LockFreeQueue.cursorOffset;
            final QueueSegment cur = (QueueSegment) unsafe.getObjectVolatile(this, offset);

            // 0: added, 1: segment frozen, move to the next one, 2: queue closed
            int add = cur.tryAdd(task);
            if (add == 0) {
                return true;
            }
            // A code other than 0, 1 or 2 retries from a fresh read of the cursor.
            if (add != 1) {
                if (add != 2) {
                    continue;
                }
                return false;
            }
            QueueSegment copy = cur.next();
            Unsafe current;
            // Repeats the compare-and-swap until this thread moves the cursor from cur to the next
            // segment or sees that another thread already has; the outer loop then rereads.
            do {
                current = UnsafeHolder.unsafe;
            } while (!current.compareAndSwapObject(this, LockFreeQueue.cursorOffset, cur, copy)
                    && current.getObjectVolatile(this, offset) == cur);
        }
    }

    public final void freeze() {
        while (true) {
            Unsafe unsafe = UnsafeHolder.unsafe;
            long offset = LockFreeQueue.cursorOffset;
            final QueueSegment cur = (QueueSegment) unsafe.getObjectVolatile(this, offset);

            if (cur.close()) return;
            QueueSegment copy = cur.next();
            while (!UnsafeHolder.unsafe.compareAndSwapObject(this, LockFreeQueue.cursorOffset, cur, copy)
                    && UnsafeHolder.unsafe.getObjectVolatile(this, offset) == cur) {}
        }
    }

    public final int size() {
        final QueueSegment cur = (QueueSegment) UnsafeHolder.unsafe.getObjectVolatile(this, cursorOffset);
        // The state word packs the head in bits 0–29 and the tail in bits 30–59. Because
        // subtraction binds before &, the mask applies to their difference, so tail 2 and head
        // 0x3fffffff give 3.
        long state = UnsafeHolder.unsafe.getLongVolatile(cur, QueueSegment.STATE_OFFSET);

        // Tail index minus head index, both packed into the state word
        return 0x3fffffff & (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state);
    }

    public final E poll() {
        while (true) {
            Unsafe unsafe = UnsafeHolder.unsafe;
            long offset = LockFreeQueue.cursorOffset;
            final QueueSegment cur = (QueueSegment) unsafe.getObjectVolatile(this, offset);

            Object result = cur.removeFirst();
            if (result != QueueSegment.FROZEN_MARKER) return (E) result;
            QueueSegment copy = cur.next();
            while (!UnsafeHolder.unsafe.compareAndSwapObject(this, LockFreeQueue.cursorOffset, cur, copy)
                    && UnsafeHolder.unsafe.getObjectVolatile(this, offset) == cur) {}
        }
    }

    static {
        try {
            cursorOffset = UnsafeHolder.unsafe.objectFieldOffset(LockFreeQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable anotherThrowable) {
            throw rethrow(anotherThrowable);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, leave the static initializer
     * unwrapped. Returning RuntimeException lets the caller write throw, so cursorOffset counts as
     * assigned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
