package unnamed;

import java.security.GeneralSecurityException;

/**
 * Produces primitives of type {@code P} from serialized key data.
 */
public interface KeyManager2<P> {

    /** Returns the class of the primitive it produces. */
    Class<P> getPrimitiveClass();

    /** Returns the identifier of the keys it can manage. */
    String getKeyType();

    /** Constructs a primitive for the given {@code serializedKey}. */
    P getPrimitive(ByteSequence serializedKey) throws GeneralSecurityException;
}
