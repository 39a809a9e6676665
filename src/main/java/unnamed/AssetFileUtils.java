/*
 * Reads the whole range an AssetFileDescriptor covers into memory and decodes it as UTF-8 text.
 * readUtf8Asset runs validate first, caps the read at 20971520 bytes, fills a buffer from the
 * descriptor's file, and closes the descriptor whether or not reading succeeds. Decoding happens
 * only after that close.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetFileUtils {
   /**
    * Checks run in order and only the first that matches is reported. A length of -1 means
    * unknown, so any other negative value is invalid, and an unknown length is reported even when
    * the offset is 0.
    */
   public static void validate(AssetFileDescriptor assetFileDescriptor) {
      if (assetFileDescriptor.getStartOffset() < 0L) {
         Log2.error("AssetFileDescriptor offset should be >= 0");
      } else if (assetFileDescriptor.getLength() != -1L && assetFileDescriptor.getLength() < 0L) {
         Log2.error("AssetFileDescriptor should have valid length");
      } else if (assetFileDescriptor.getDeclaredLength() != -1L && assetFileDescriptor.getDeclaredLength() < 0L) {
         Log2.error("AssetFileDescriptor should have valid declared length");
      } else if (assetFileDescriptor.getLength() == -1L && assetFileDescriptor.getStartOffset() != 0L) {
         StateChecks.fail("AssetFileDescriptor offset should be 0 for unknown length");
      } else if (assetFileDescriptor.getLength() == -1L) {
         StateChecks.fail("AssetFileDescriptor should have known length");
      }
   }

   public static String readUtf8Asset(AssetFileDescriptor assetFileDescriptor, boolean couldTruncateCharacters) throws IOException, AssetReadException {
      int size;
      byte[] bytes;
      try {
         validate(assetFileDescriptor);
         size = (int)assetFileDescriptor.getLength();
         // Above the cap, a caller that does not allow truncation gets AssetReadException.
         // Otherwise only the first 20971520 bytes are read.
         if (assetFileDescriptor.getLength() > 20971520L) {
            if (!couldTruncateCharacters) {
               throw new AssetReadException("AssetFileDescriptor.getLength() should be <= 20971520");
            }
            size = 20971520;
         }

         bytes = new byte[size];
         try (ParcelFileDescriptor parcelFileDescriptor = assetFileDescriptor.getParcelFileDescriptor()) {
            InputStream stream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            int offset = 0;
            // A single read may return fewer bytes than asked, so reading repeats until the buffer
            // is full or the stream ends. A short total becomes an IOException.
            while (offset < size) {
               int read = stream.read(bytes, offset, size - offset);
               if (read < 0) {
                  break;
               }
               offset += read;
            }

            if (offset != size) {
               throw new IOException("Couldn't read " + size + " bytes from the AssetFileDescriptor");
            }
         }
      } finally {
         assetFileDescriptor.close();
      }

      if (couldTruncateCharacters && size < assetFileDescriptor.getLength()) {
         // The read stopped at the cap: cut the text before the start of its last character, which
         // may be incomplete
         int end = size - 1;
         // A byte whose top two bits are 10 is a UTF-8 continuation byte. For example, if the
         // buffer ends with lead byte 0xE2 followed by 0x82, end stops on the 0xE2 and both bytes
         // are dropped.
         while (end >= 0 && (bytes[end] & ~0x3f) == -128) {
            end--;
         }
         size = end;
      }

      return new String(bytes, 0, size, StandardCharsets.UTF_8);
   }
}
