/*
 * Single-method listener receiving a frame's presentation and release times along with its media3
 * Format and platform MediaFormat.
 */
package unnamed;

import androidx.media3.common.Format;

import android.media.MediaFormat;

public interface OutputFormatCallback {
    void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
