/*
 * Passes each output format change to two listeners with the same arguments. secondary is always
 * notified before e is called on primary, so an exception thrown by secondary stops primary from
 * being called.
 */
package unnamed;

import android.media.MediaFormat;

public final class DualFormatListener implements OutputFormatListener {
    public final androidx.media3.exoplayer.d primary;
    public final OutputFormatListener secondary;

    public DualFormatListener(androidx.media3.exoplayer.d primary, OutputFormatListener secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // unnamed.OutputFormatListener
    public final void onOutputFormatChanged(long presentationTime, long releaseTime, MetadataSettings metadataSettings, MediaFormat mediaFormat) {
        this.secondary.onOutputFormatChanged(presentationTime, releaseTime, metadataSettings, mediaFormat);
        this.primary.e(presentationTime, releaseTime, metadataSettings, mediaFormat);
    }
}
