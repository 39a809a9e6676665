/*
 * Builds the audio track candidates for one track group, pairing each track with its
 * format-support value, the shared selection parameters and one SpatialAudioFilter.
 */
package unnamed;

public final class TrackSelectionFactory implements TrackSelectorImpl.TrackInfo.Factory {
    public final boolean allowDynamic;
    public final TrackSelectorImpl.SelectionParameters config;
    public final TrackSelectorImpl owner;
    public final int[] trackIndices;

    public TrackSelectionFactory(TrackSelectorImpl selector, TrackSelectorImpl.SelectionParameters parameters, boolean allowDynamic, int[] trackIndices) {
        this.owner = selector;
        this.config = parameters;
        this.allowDynamic = allowDynamic;
        this.trackIndices = trackIndices;
    }

    @Override
    public final EmptyList2 createTrackSelection(int i, ItemKey item, int[] formatSupport) {
        TrackSelectorImpl.SelectionParameters parameters = this.config;
        SpatialAudioFilter spatialAudioFilter = new SpatialAudioFilter(this.owner, parameters);
        // An index i beyond the bounds of trackIndices throws ArrayIndexOutOfBoundsException.
        int i2 = this.trackIndices[i];
        Object empty = ImmutableSeq.EMPTY;
        ImmutableSeq.Builder builder = new ImmutableSeq.Builder<>();
        // One AudioTrackInfo per track in item, so formatSupport needs at least item.length
        // entries.
        for (int i3 = 0; i3 < item.length; i3++) {
            builder.add(new TrackSelectorImpl.AudioTrackInfo(i, item, i3, parameters, formatSupport[i3], this.allowDynamic, spatialAudioFilter, i2));
        }
        return builder.build();
    }
}
