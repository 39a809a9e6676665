/*
 * Holds an integer code next to the message of a stream exception, and can chain another coded
 * exception as its cause.
 */
package unnamed;

public final class CodedException extends StreamException {
    public final int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, String message, int extra) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, String message, CodedException cause) {
        super(message, cause);
        this.code = code;
    }

    public CodedException(String message) {
        super(message);
        // With no code given, the code field is set to -1.
        this.code = -1;
    }
}
