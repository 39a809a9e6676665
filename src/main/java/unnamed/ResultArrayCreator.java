/*
 * Builds one TrackPicker candidate for each position of an item key and returns them as a
 * read-only list. Each candidate gets the shared settings and texts and the value at its position.
 */
package unnamed;

public final class ResultArrayCreator implements TrackPicker.CandidateInfo.Factory {
    public final TrackPicker.Settings settings;
    public final String primaryText;
    public final String secondaryText;

    @Override
    public final ReadOnlyList create(int index, ItemKey itemKey, int[] values) {
        ReadOnlyLists.Marker marker = ReadOnlyLists.MARKER;
        ReadOnlyLists.Builder builder = new ReadOnlyLists.Builder();
        // values needs at least itemKey.length entries or indexing throws; an empty key yields an
        // empty list.
        for (int position = 0; position < itemKey.length; position++) {
            builder.add(new TrackPicker.Candidate(index, itemKey, position, this.settings, values[position], this.primaryText, this.secondaryText));
        }
        return builder.build();
    }

    public ResultArrayCreator(TrackPicker.Settings settings, String primaryText, String secondaryText) {
        this.settings = settings;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
