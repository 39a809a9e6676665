/*
 * Serializes a message to an OutputStream through a CodedOutputStream. writeTo casts this to
 * GeneratedMessage both to get the size and to write the fields, so a subclass must be a
 * GeneratedMessage or the cast fails.
 */
package unnamed;

import java.io.OutputStream;
import java.util.logging.Logger;

public abstract class AbstractMessageLite<MessageType extends AbstractMessageLite<MessageType, BuilderType>, BuilderType extends MessageBuilder<MessageType, BuilderType>> implements TrackProvider {
    protected int memoizedSize = 0;

    public final void writeTo(OutputStream outputStream) {
        int bufferSize = ((GeneratedMessage) this).getSerializedSize();
        Logger logger = TrackEvent.logger;
        // The buffer matches the serialized size, up to 4096 bytes: a 200-byte message gets a
        // 200-byte buffer, and a 10000-byte one gets 4096.
        if (bufferSize > 4096) {
            bufferSize = 4096;
        }
        CodedOutputStream codedOutputStream = new CodedOutputStream(outputStream, bufferSize);
        ((GeneratedMessage) this).writeTo(codedOutputStream);
        if (codedOutputStream.position > 0) {
            codedOutputStream.flush();
        }
    }

    public int mergeFrom(MessageSchema schema) {
        throw null;
    }
}
