package unnamed;

import android.media.MediaFormat;

public interface OutputFormatCallback {
    void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
