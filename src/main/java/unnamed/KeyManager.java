/*
 * Abstract base that stores a key-format byte string and leaves turning a KeyProto into a
 * Primitive to subclasses; PrimitiveFactory offers the same conversion as a separate callback.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KeyManager<SerializationT extends Key> {
    public final ByteString keyFormat;

    public interface PrimitiveFactory<SerializationT extends Key> {
        Primitive create(KeyProto keyProto) throws GeneralSecurityException;
    }

    public KeyManager(ByteString byteString) {
        this.keyFormat = byteString;
    }

    public abstract Primitive getPrimitive(KeyProto keyProto) throws GeneralSecurityException;
}
