/*
 * Orders video track candidates by a chain of keys: HDR compatibility with false first, pixel
 * count, codec preference in some cases, the preference match with false first, then bitrate. The
 * first key that differs decides.
 */
package unnamed;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        TrackChooser.Candidate candidate = (TrackChooser.Candidate) o;
        TrackChooser.Candidate other = (TrackChooser.Candidate) o1;
        int bitrate = candidate.bitrate;
        // Only the first candidate's flags choose the ordering. When that candidate breaks a size
        // limit or renderer capability, pixel count and bitrate use the reversed quality ordering.
        ValueOrdering ordering = (candidate.withinMaxConstraints && candidate.withinRendererCapabilities) ? TrackChooser.QUALITY_ORDERING : TrackChooser.QUALITY_ORDERING.reverse();
        candidate.parameters.getClass();
        CompareChain chain = CompareChain.ACTIVE.compareFalseFirst(candidate.hdrCompatible, other.hdrCompatible).compareWith(candidate.pixelCount, other.pixelCount, ordering);
        // Codec preference is compared only when the first candidate uses the primary decoder with
        // hardware acceleration.
        return (candidate.usesPrimaryDecoder && candidate.usesHardwareAcceleration ? chain.compareInts(candidate.codecPreference, other.codecPreference) : chain).compareFalseFirst(candidate.matchesPreference, other.matchesPreference).compareWith(bitrate, other.bitrate, ordering).result();
    }
}
