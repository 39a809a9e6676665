/*
 * A StyleException subtype that only forwards a message, and optionally a cause, to its parent.
 */
package unnamed;

public final class CryptoRuntimeException extends StyleException {
    public CryptoRuntimeException(String message) {
        super(message);
    }

    public CryptoRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
