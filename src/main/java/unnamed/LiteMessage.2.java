/*
 * Base class for lite messages that serializes itself to an OutputStream through a buffered coded
 * output.
 */
package unnamed;

import java.io.OutputStream;
import java.util.logging.Logger;

public abstract class LiteMessage<MessageType extends LiteMessage<MessageType, BuilderType>, BuilderType extends MessageBuilderBase<MessageType, BuilderType>>
        implements MessageContract {
    protected int memoizedHashCode = 0;

    /**
     * this is cast to GeneratedLiteMessage, so calling writeTo from any other subclass throws
     * ClassCastException.
     */
    public final void writeTo(OutputStream outputStream) {
        GeneratedLiteMessage message = (GeneratedLiteMessage) this;
        int size = message.computeSerializedSize();
        Logger logger = CodedOutput.logger;
        // The buffer matches the message size but is capped at 4096 bytes: a 100-byte message gets
        // 100 bytes, and a 10000-byte one gets 4096.
        int bufferSize = size > 4096 ? 4096 : size;
        StreamCodedOutput output = new StreamCodedOutput(outputStream, bufferSize);
        message.serializeTo(output);
        // Write out whatever is still held in the buffer.
        if (output.position > 0) {
            output.flushBuffer();
        }
    }

    public int getSerializedSize(SerializationSchema schema) {
        throw null;
    }
}
