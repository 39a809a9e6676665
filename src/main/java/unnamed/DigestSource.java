/*
 * Describes a byte source that reports its total size and can feed a given offset and length of
 * its bytes into several MessageDigests in one call.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestSource {
    void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException;

    long size();
}
