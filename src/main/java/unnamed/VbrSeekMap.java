/*
 * Maps between playback time and byte position through an optional table indexed by percent of
 * duration, whose entries are byte positions scaled to 0–256 of dataSize, with 256 standing in for
 * the entry after index 99. c turns a position into a time and e turns a time into a position,
 * both interpolating linearly between neighboring entries. Without a table the stream is not
 * seekable: c returns 0 and e points at dataStart plus minSeekOffset.
 */
package unnamed;

public final class VbrSeekMap implements tb3 {
    public final long dataEnd;
    public final long dataSize;
    public final long dataStart;
    public final long durationUs;
    public final int bitrate;
    public final int minSeekOffset;

    public final long[] seekTable;

    public VbrSeekMap(long dataStart, int minSeekOffset, long durationUs, int bitrate, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.minSeekOffset = minSeekOffset;
        this.durationUs = durationUs;
        this.bitrate = bitrate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // An unknown size of -1 makes dataEnd -1 as well.
        this.dataEnd = dataSize != -1 ? dataStart + dataSize : -1L;
    }

    @Override // unnamed.tb3
    public final long a() {
        return this.dataEnd;
    }

    @Override // unnamed.tb3
    public final boolean b() {
        return this.seekTable != null;
    }

    // Interpolates the time of a byte position from the 100-entry seek table.
    @Override // unnamed.tb3
    public final long c(long position) {
        long nextPosition;
        long offset = position - this.dataStart;
        if (!b() || offset <= this.minSeekOffset) {
            return 0L;
        }
        long[] table = this.seekTable;
        table.getClass();
        // The offset is scaled to 0–256; with dataSize 25600 and offset 1280 this gives 12.8, and
        // if w44.d picks index 5 with table[5]=12 and table[6]=14, a durationUs of 10000000 yields
        // 500000 + 0.4 × 100000 = 540000.
        double fraction = (offset * 256.0d) / this.dataSize;
        int index = w44.d(table, (long) fraction, true);
        long duration = this.durationUs;
        long previousTime = (index * duration) / 100;
        long previousPosition = table[index];
        int nextIndex = index + 1;
        long nextTime = (duration * nextIndex) / 100;
        if (index == 99) {
            nextPosition = 256;
        } else {
            nextPosition = table[nextIndex];
        }
        // Equal neighbors leave no span to interpolate over, so the segment start is used and
        // division by zero is avoided.
        if (previousPosition == nextPosition) {
            fraction = 0.0d;
        } else {
            double previous = previousPosition;
            fraction = (fraction - previous) / (nextPosition - previous);
        }
        return Math.round(fraction * (nextTime - previousTime)) + previousTime;
    }

    // Maps a time to a byte position through the seek table.
    @Override // unnamed.tb3
    public final PlaybackFlags.SeekResult e(long timeUs) {
        if (!b()) {
            sb3 seekPoint = new sb3(0L, this.dataStart + this.minSeekOffset);
            return new PlaybackFlags.SeekResult(seekPoint, seekPoint);
        }
        long clampedTime = w44.i(timeUs, 0L, this.durationUs);
        double percent = (clampedTime * 100.0d) / this.durationUs;
        double scaledPosition = 0.0d;
        if (percent <= 0.0d) {
            scaledPosition = 0.0d;
        } else if (percent >= 100.0d) {
            scaledPosition = 256.0d;
        } else {
            int index = (int) percent;
            long[] table = this.seekTable;
            table.getClass();
            double previous = table[index];
            scaledPosition = previous + (((index == 99 ? 256.0d : table[index + 1]) - previous) * (percent - index));
        }
        double position = scaledPosition;
        // Same numbers in reverse: 540000 is 5.4 percent, interpolating to 12.8, which becomes
        // offset 1280 before passing through w44.i with minSeekOffset and dataSize - 1.
        long roundedOffset = Math.round((position / 256.0d) * this.dataSize);
        long size = this.dataSize;
        int minOffset = this.minSeekOffset;
        sb3 seekPoint2 = new sb3(clampedTime, this.dataStart + w44.i(roundedOffset, minOffset, size - 1));
        return new PlaybackFlags.SeekResult(seekPoint2, seekPoint2);
    }

    @Override // unnamed.tb3
    public final int f() {
        return this.bitrate;
    }

    @Override // unnamed.tb3
    public final long g() {
        return this.durationUs;
    }
}
