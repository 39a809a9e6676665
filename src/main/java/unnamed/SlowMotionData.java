/*
 * A metadata entry holding ordered slow-motion segments, each with a start, an end and a speed
 * divisor. The constructor rejects any list in which a segment starts before the previous one
 * ends. Equality, hash and text are all derived from the segment list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class SlowMotionData implements Metadata.Entry {
    public final ArrayList<Segment> segments;

    public SlowMotionData(final ArrayList<Segment> segments) {
        // The given list itself is stored, so later changes by the caller show through and are not
        // rechecked.
        this.segments = segments;
        // Each start is compared only with the previous segment's end, so segments must be in
        // order. [0,100] then [100,200] passes because touching is allowed. [0,100] then [50,150]
        // fails, and so does [100,200] then [0,50]. An empty list passes.
        boolean valid = true;
        boolean notEmpty = !segments.isEmpty();
        boolean overlapping = false;
        if (notEmpty) {
            long endTimeMs = segments.get(0).endTimeMs;
            for (int i = 1; i < segments.size(); ++i) {
                if (segments.get(i).startTimeMs < endTimeMs) {
                    overlapping = true;
                    break;
                }
                endTimeMs = segments.get(i).endTimeMs;
            }
        }
        if (overlapping) {
            valid = false;
        }
        Preconditions.checkArgument(valid);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly this class, so a subclass instance never compares equal.
        if (o == null || SlowMotionData.class != o.getClass()) {
            return false;
        }
        final SlowMotionData slowMotionData = (SlowMotionData)o;
        return this.segments.equals(slowMotionData.segments);
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SlowMotion: segments=");
        sb.append(this.segments);
        return sb.toString();
    }

    public static final class Segment
    {
        public final long endTimeMs;
        public final int speedDivisor;
        public final long startTimeMs;

        public Segment(final long startTimeMs, final int speedDivisor, final long endTimeMs) {
            // A zero-length or reversed segment (start ≥ end) is rejected.
            Preconditions.checkArgument(startTimeMs < endTimeMs);
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.speedDivisor = speedDivisor;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || Segment.class != o.getClass()) {
                return false;
            }
            final Segment segment = (Segment)o;
            return this.startTimeMs == segment.startTimeMs && this.endTimeMs == segment.endTimeMs && this.speedDivisor == segment.speedDivisor;
        }

        @Override
        public final int hashCode() {
            // Hashes the same three fields that equals compares, so equal segments share a hash.
            return Objects.hash(this.startTimeMs, this.endTimeMs, this.speedDivisor);
        }

        @Override
        public final String toString() {
            // Reads a Util field so that class is initialized first.
            final String utilValue = Util.a_4;
            final StringBuilder sb = LogFormat.newBuilder(this.startTimeMs, "Segment: startTimeMs=", ", endTimeMs=");
            sb.append(this.endTimeMs);
            sb.append(", speedDivisor=");
            sb.append(this.speedDivisor);
            return sb.toString();
        }
    }
}
