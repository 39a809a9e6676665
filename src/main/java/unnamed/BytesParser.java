/*
 * A value function that parses a byte array into a new MessageBuffer using the held serializer.
 * Each call builds its own buffer, so calls share only the serializer.
 */
package unnamed;

import ads_mobile_sdk.MessageBuffer;
import ads_mobile_sdk.MessageSerializer;

public final class BytesParser implements ValueFunction {
    public final MessageSerializer serializer;

    public BytesParser(MessageSerializer messageSerializer) {
        this.serializer = messageSerializer;
    }

    @Override // unnamed.ValueFunction
    public final Object apply(Object obj) {
        // The input must be a byte array, or this cast throws ClassCastException.
        byte[] bArr = (byte[]) obj;
        MessageBuffer messageBuffer = new MessageBuffer();
        // Reads the bytes into a new MessageBuffer, which apply returns.
        this.serializer.readInto(messageBuffer, bArr, true);
        return messageBuffer;
    }
}
