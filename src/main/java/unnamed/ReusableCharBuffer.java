/*
 * A char array with a fill length that collects strings and long values and turns them into a
 * String. release hands the array back to the shared CharBufferPool. chars must be non-null before
 * the first append, because ensureCapacity reads its length.
 */
package unnamed;

import java.util.Arrays;

public final class ReusableCharBuffer {
    public char[] chars;
    public int length;

    /**
     * Grows to the larger of offset plus extra and twice offset. For example, 16 chars with offset
     * 10 and extra 8 gives required 18 and doubled 20, so the new length is 20. An array whose
     * length exactly equals required still grows.
     */
    public final void ensureCapacity(int offset, int extra) {
        int required = extra + offset;
        char[] current = this.chars;
        if (current.length > required) {
            return;
        } else {
            int doubled = offset * 2;
            int newLength = required;
            if (required < doubled) {
                newLength = doubled;
            }

            this.chars = Arrays.copyOf(current, newLength);
        }
    }

    // Returns the array to the shared pool while the pool stays under its limit.
    public final void release() {
        CharBufferPool pool = CharBufferPool.INSTANCE;
        char[] buffer = this.chars;
        pool.getClass();
        buffer.getClass();
        synchronized (pool) {
            int pooled = pool.pooledSize;
            if (buffer.length + pooled < BufferLimits.MAX_POOLED_CHARS) {
                pool.pooledSize = pooled + buffer.length;
                pool.buffers.addLast(buffer);
            }

            Unit unit = Unit.INSTANCE;
        }
    }

    public final void append(String text) {
        text.getClass();
        int count = text.length();
        // Empty text skips both the capacity check and the copy.
        if (count != 0) {
            this.ensureCapacity(this.length, count);
            char[] target = this.chars;
            int offset = this.length;
            text.getChars(0, text.length(), target, offset);
            this.length += count;
        }
    }

    public final void appendLong(long value) {
        String text = String.valueOf(value);
        this.append(text);
    }

    /**
     * Uses only the first length chars, so anything beyond length is ignored.
     */
    @Override
    public final String toString() {
        char[] source = this.chars;
        int count = this.length;
        return new String(source, 0, count);
    }
}
