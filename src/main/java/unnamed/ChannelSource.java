/*
 * Opens a FileChannel for reading over a ParcelFileDescriptor, but only when the descriptor
 * reports a size.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ChannelSource implements ChannelProvider {
    
    public final ParcelFileDescriptor parcelFileDescriptor;
    
    public ChannelSource(ParcelFileDescriptor pfd) {
        this.parcelFileDescriptor = pfd;
    }
    
    @Override
    public FileChannel open() throws IOException {
        ParcelFileDescriptor pfd = this.parcelFileDescriptor;
        long size = pfd.getStatSize();
        // getStatSize returns -1 when the descriptor is not a regular file; then the descriptor is
        // closed, the failure logged and null returned, so callers must check for null.
        if (size != -1L) {
            // The stream is left open because the returned channel reads through it.
            @SuppressWarnings("resource")
            FileChannel channel = new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
            return channel;
        }
        pfd.close();
        Log2.e("Not a file: ".concat(String.valueOf(pfd)));
        return null;
    }
}
