/*
 * Gathers the payloads of successive input buffers into this one buffer. It keeps a count of
 * appended buffers, takes its own time and key flag from the first one, and records the latest
 * buffer's time in lastTimestamp. The first buffer skips the limit checks, and later ones are
 * refused once either limit would be passed.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBatch extends InputBuffer {
    public long lastTimestamp;
    public int maxSamples;
    public int sampleCount;

    public ByteBatch(int i) {
        super(i);
    }

    @Override
    public final void clear() {
        super.clear();
        // Resetting the count makes the next append count as the first buffer again.
        this.sampleCount = 0;
    }

    public final boolean append(InputBuffer buffer) {
        bd0.i(!buffer.hasFlag(1073741824));
        bd0.i(!buffer.hasFlag(268435456));
        bd0.i(!buffer.hasFlag(4));
        // Limits apply only once the batch holds a sample. With maxSamples 3, a fourth append
        // returns false, as does one that would push the written bytes past 3072000.
        if (hasSamples()) {
            if (this.sampleCount >= this.maxSamples) {
                return false;
            }
            Buffer incoming = buffer.data;
            if (incoming != null) {
                Buffer current = this.data;
                if (current != null && current.position() + incoming.remaining() > 3072000) {
                    return false;
                }
            }
        }
        int count = this.sampleCount;
        this.sampleCount = count + 1;
        // Only the first buffer sets timeUs, and it copies only flag 1 onto this batch.
        if (count == 0) {
            this.timeUs = buffer.timeUs;
            if (buffer.hasFlag(1)) {
                this.flags = 1;
            }
        }
        ByteBuffer byteBuffer = buffer.data;
        if (byteBuffer != null) {
            // Grows the backing buffer before the put so the whole incoming payload fits.
            ensureSpaceForWrite(byteBuffer.remaining());
            this.data.put(byteBuffer);
        }
        this.lastTimestamp = buffer.timeUs;
        return true;
    }

    public final boolean hasSamples() {
        return this.sampleCount > 0;
    }
}
