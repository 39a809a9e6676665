/*
 * Reads bytes from a Uri through the ContentResolver, following its base class's open, read and
 * close cycle. open obtains an asset file descriptor, moves to the requested position and works
 * out how many bytes may be read. read draws from the stream and counts that figure down. close
 * releases the stream and descriptor, and it reports the end of the transfer only if open had
 * completed. The base-class callbacks fire in the order initializing, started, bytes transferred,
 * ended. Failures surface as ContentDataSourceException with a numeric reason code.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ContentDataSource extends BaseDataSource {
    /**
     * Holds the bytes still allowed to be read, or -1 when the length is unknown; read returns -1
     * once this reaches 0.
     */
    public long bytesRemaining;
    public AssetFileDescriptor assetFileDescriptor;
    public FileInputStream fileInputStream;
    /**
     * Set only after open succeeds, so close fires transferEnded once per successful open.
     */
    public boolean opened;
    public final ContentResolver contentResolver;
    public Uri uri;

    public ContentDataSource(Context context) {
        super(false);
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public final long open(DataSpec dataSpec) {
        try {
            try {
                long j;
                // normalizeScheme lowercases the scheme, so the "content" check below matches
                // regardless of case.
                this.uri = dataSpec.uri.normalizeScheme();
                transferInitializing(dataSpec);
                boolean isContentUri = "content".equals(this.uri.getScheme());
                ContentResolver contentResolver = this.contentResolver;
                Uri uri = this.uri;
                if (isContentUri) {
                    // Content Uris use the typed open with the MediaStore extra that asks the
                    // provider for the original media format rather than a transcoded one.
                    Bundle extras = new Bundle();
                    extras.putBoolean("android.provider.extra.ACCEPT_ORIGINAL_MEDIA_FORMAT", true);
                    this.assetFileDescriptor = contentResolver.openTypedAssetFileDescriptor(uri, "*/*", extras);
                } else {
                    this.assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
                }
                AssetFileDescriptor assetFileDescriptor = this.assetFileDescriptor;
                // Either open call can yield null; that case is reported with reason 2000.
                if (assetFileDescriptor == null) {
                    throw new ContentDataSourceException(2000, new IOException("Could not open file descriptor for: " + this.uri));
                }
                long declaredLength = assetFileDescriptor.getLength();
                FileDescriptor fd = assetFileDescriptor.getFileDescriptor();
                FileInputStream fileInputStream = new FileInputStream(fd);
                this.fileInputStream = fileInputStream;
                // getLength returns -1 when the descriptor's length is unknown; only a known
                // length lets a position past the end be rejected up front.
                if (declaredLength != -1) {
                    if (dataSpec.position > declaredLength) {
                        throw new ContentDataSourceException(2008, null);
                    }
                }
                // The descriptor's data starts at its start offset, so the skip covers offset plus
                // position, and subtracting the offset leaves the position reached. Example:
                // offset 100 and position 50 skip 150 and give 50; a short skip gives less and
                // fails the check.
                long skipped = fileInputStream.skip(assetFileDescriptor.getStartOffset() + dataSpec.position) - assetFileDescriptor.getStartOffset();
                if (skipped != dataSpec.position) {
                    throw new ContentDataSourceException(2008, null);
                } else if (declaredLength != -1) {
                    // With a known length, the remaining count is length minus position: length
                    // 1000 and position 50 give 950.
                    this.bytesRemaining = declaredLength - skipped;
                    if (this.bytesRemaining < 0) {
                        throw new ContentDataSourceException(2008, null);
                    }
                } else {
                    // With an unknown length, the count falls back to the channel size minus the
                    // channel position; a channel size of 0 is treated as unknown (-1), not as
                    // empty.
                    FileChannel channel = fileInputStream.getChannel();
                    long channelSize = channel.size();
                    if (channelSize != 0) {
                        long bytesLeft = channelSize - channel.position();
                        this.bytesRemaining = bytesLeft;
                        if (bytesLeft < 0) {
                            throw new ContentDataSourceException(2008, null);
                        }
                    } else {
                        this.bytesRemaining = -1;
                    }
                }
                // A requested length caps the remaining count, and it replaces the count when the
                // count is unknown. Example: 950 remaining with a requested length of 200 gives
                // 200.
                if (dataSpec.length != -1) {
                    j = this.bytesRemaining;
                    j = j == -1 ? dataSpec.length : Math.min(j, dataSpec.length);
                    this.bytesRemaining = j;
                }
                this.opened = true;
                transferStarted(dataSpec);
                // The result is the requested length when one was given; otherwise it is the
                // computed count, which may be -1.
                if (dataSpec.length != -1) {
                    j = dataSpec.length;
                } else {
                    j = this.bytesRemaining;
                }
                return j;
            } catch (ContentDataSourceException e) {
                throw e;
            } catch (IOException e) {
                int i;
                // A missing file gets reason 2005; any other I/O failure gets 2000.
                if (e instanceof FileNotFoundException) {
                    i = 2005;
                } else {
                    i = 2000;
                }
                throw new ContentDataSourceException(i, e);
            }
        } catch (Throwable e) {
            // Every exception passes through unchanged, and open needs no throws clause.
            throw rethrow(e);
        }
    }

    @Override
    public final void close() {
        try {
            this.uri = null;
            // Each resource is released in its own nested finally, so a failure closing the stream
            // still closes the descriptor and still clears opened. If both closes fail, the
            // descriptor's exception replaces the stream's.
            try {
                FileInputStream fileInputStream = this.fileInputStream;
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                throw new ContentDataSourceException(2000, e);
            } finally {
                this.fileInputStream = null;
                try {
                    AssetFileDescriptor assetFileDescriptor = this.assetFileDescriptor;
                    if (assetFileDescriptor != null) {
                        assetFileDescriptor.close();
                    }
                } catch (IOException e3) {
                    throw new ContentDataSourceException(2000, e3);
                } finally {
                    this.assetFileDescriptor = null;
                    // The flag is cleared before transferEnded, so a second close does not fire it
                    // again.
                    if (this.opened) {
                        this.opened = false;
                        transferEnded();
                    }
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws ContentDataSourceException {
        // A zero-length request returns 0, even when no bytes remain.
        if (i2 == 0) {
            return 0;
        }
        long remaining = this.bytesRemaining;
        int bytesRead = -1;
        int bytesRead2 = 0;
        // With nothing left, the stream is not touched and -1 signals end of input.
        if (remaining != 0) {
            int readLength;
            try {
                if (this.bytesRemaining != -1) {
                    // The min fits in an int because the requested length is an int.
                    readLength = (int) Math.min(this.bytesRemaining, i2);
                } else {
                    readLength = i2;
                }
                String info = Util.a_4;
                readLength = this.fileInputStream.read(bArr, i, readLength);
                bytesRead2 = readLength;
            } catch (IOException e) {
                throw new ContentDataSourceException(2000, e);
            }
            // An end of stream (-1) is returned as is, without changing the count or firing
            // bytesTransferred.
            if (bytesRead2 != -1) {
                if (this.bytesRemaining != -1) {
                    this.bytesRemaining -= (long) bytesRead2;
                }
                bytesTransferred(bytesRead2);
                bytesRead = bytesRead2;
            }
        }
        return bytesRead;
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that declares none; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Carries one of the reason codes used above (2000, 2005 or 2008) and an optional cause.
     */
    public static final class ContentDataSourceException extends DataSourceException {
        public ContentDataSourceException(int i, Exception exc) {
            super(i, exc);
        }
    }
}
