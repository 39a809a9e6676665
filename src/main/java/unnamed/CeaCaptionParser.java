/*
 * Reads caption-service descriptors from a caption packet's tag-length-value bytes and turns them
 * into caption format settings. The constructor supplies the default format list. That list is
 * returned unchanged unless a descriptor with tag 134 is present. In that case each such
 * descriptor builds a new list, and the last one parsed is the one returned.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CeaCaptionParser {
    /**
     * Default formats, returned as the same list object when the packet has no tag-134 descriptor.
     */
    public final List<MetadataSettings> captionFormats;

    public CeaCaptionParser(List list) {
        this.captionFormats = list;
    }

    public final List<MetadataSettings> parseCaptionFormats(PayloadReader.CaptionPacket caption) {
        ByteReader reader = new ByteReader(caption.data);
        List list = this.captionFormats;
        // Each pass consumes one descriptor: one tag byte, one length byte, then length bytes of
        // body.
        while (reader.bytesLeft() > 0) {
            int descriptorTag = reader.readUnsignedByte();
            int descriptorLength = reader.readUnsignedByte();
            // Where the next descriptor starts. It is computed before the body is read so the jump
            // below lands correctly however much of the body is parsed.
            int dataPosition = reader.position + descriptorLength;
            // Caption service descriptor: replaces the default formats
            if (descriptorTag == 134) {
                list = new ArrayList();
                // Only the low five bits give the service count, so at most 31 services are read.
                int serviceCount = reader.readUnsignedByte() & 31;
                for (int i = 0; i < serviceCount; i++) {
                    // Each service entry starts with a three-byte language code, which is stored
                    // as the format label.
                    String language = reader.readString(3, StandardCharsets.UTF_8);
                    int serviceFlags = reader.readUnsignedByte();
                    // The top bit picks CEA-708 over CEA-608. For example, flags 0x85 (133) set
                    // bit 128, so the service is 708 on channel 133 & 63 = 5.
                    boolean isCea708 = (serviceFlags & 128) != 0;
                    int accessibilityChannel;
                    String str = "application/cea-608";
                    if (isCea708) {
                        str = "application/cea-708";
                        accessibilityChannel = serviceFlags & 63;
                    } else {
                        accessibilityChannel = 1;
                    }
                    // Next comes one more flag byte and then one skipped byte, so a full service
                    // entry is six bytes.
                    byte readerFlags = (byte) reader.readUnsignedByte();
                    reader.skipBytes(1);
                    List singletonList;
                    if (isCea708) {
                        byte[] sharedBytes = ByteArrays.SHARED;
                        // For 708 services, bit 64 of the second flag byte becomes a one-byte
                        // initialization blob of 1 or 0. 608 services get no initialization data.
                        singletonList = Collections.singletonList((readerFlags & 64) != 0 ? new byte[]{1} : new byte[]{0});
                    } else {
                        singletonList = null;
                    }
                    MetadataSettings.Builder builder = new MetadataSettings.Builder();
                    builder.mimeType = MimeTypes.normalize(str);
                    builder.label = language;
                    builder.accessibilityChannel = accessibilityChannel;
                    builder.initializationData = singletonList;
                    list.add(new MetadataSettings(builder));
                }
            }
            // Jumping to the stored end skips unrecognised tags and any unread body bytes, which
            // keeps the loop aligned on descriptor boundaries.
            reader.setPosition(dataPosition);
        }
        return list;
    }
}
