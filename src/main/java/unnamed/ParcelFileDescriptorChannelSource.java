/*
 * Opens a FileChannel over a ParcelFileDescriptor and accepts only descriptors whose size is
 * known.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ParcelFileDescriptorChannelSource implements FileChannelSource {
    public final ParcelFileDescriptor descriptor;

    @Override
    public FileChannel openChannel() throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = this.descriptor;
        // getStatSize returns -1 when the descriptor is not a regular file, such as a pipe or
        // socket. In that case the descriptor is closed and a failure is reported instead of a
        // channel.
        if (parcelFileDescriptor.getStatSize() != -1) {
            // The AutoCloseInputStream closes the descriptor when it is closed, so the caller owns
            // the descriptor through the returned channel.
            return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).getChannel();
        }
        parcelFileDescriptor.close();
        Logger3.fail("Not a file: " + String.valueOf(parcelFileDescriptor));
        return null;
    }

    public ParcelFileDescriptorChannelSource(ParcelFileDescriptor parcelFileDescriptor) {
        this.descriptor = parcelFileDescriptor;
    }
}
