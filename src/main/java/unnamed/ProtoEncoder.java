/*
 * Writes a ProtoPayload to a byte stream by running the encoder registered for it against a
 * ProtoWriter that shares both encoder maps.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

// Encodes a payload with the encoder registered for its class.
public final class ProtoEncoder {

    public final HashMap encoders;
    public final HashMap valueEncoders;

    public ProtoEncoder(HashMap hashMap, HashMap hashMap2) {
        this.encoders = hashMap;
        this.valueEncoders = hashMap2;
    }

    public final void encode(ProtoPayload payload, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        Object defaultEncoder = ProtoWriter.DEFAULT_ENCODER;
        ProtoWriter writer = new ProtoWriter(byteArrayOutputStream, this.encoders, this.valueEncoders);
        // The key is always ProtoPayload.class, not the payload's runtime class, so an encoder
        // registered only for a subclass is not found and EncodingFailure is thrown.
        MessageEncoder encoder = (ProtoMessageEncoder) this.encoders.get(ProtoPayload.class);
        if (encoder == null) {
            throw new EncodingFailure("No encoder for " + String.valueOf(ProtoPayload.class));
        }
        encoder.encode(payload, writer);
    }

    public static final class Builder implements SelfBounded<Builder> {
        public static final DefaultEncoderConfig DEFAULT = new DefaultEncoderConfig();
    }
}
