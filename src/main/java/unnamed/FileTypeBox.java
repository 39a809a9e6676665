/*
 * MediaBox wrapping a TrackInfo body; getType returns the same fixed constant for every instance.
 */
package unnamed;

public final class FileTypeBox implements MediaBox {
    public final TrackInfo body;

    public FileTypeBox(TrackInfo sampleDescriptionBox) {
        this.body = sampleDescriptionBox;
    }

    @Override
    public final int getType() {
        return 1718776947;
    }
}
