/*
 * Copies values into an Android MediaFormat: an int only when it is not -1, and each codec buffer
 * under the keys csd-0, csd-1 and so on.
 */
package unnamed;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

public final class MediaFormatUtil {

  public static void putIntIfSet(MediaFormat format, String key, int value) {
    if (value != -1) {
      format.setInteger(key, value);
    }
  }

  public static void putCsdBuffers(MediaFormat format, List<byte[]> csdBuffers) {
    for (int i = 0; i < csdBuffers.size(); i++) {
      format.setByteBuffer("csd-" + i, ByteBuffer.wrap(csdBuffers.get(i)));
    }
  }
}
