/*
 * An unchecked IllegalArgumentException subtype that carries a message and, optionally, a cause.
 */
package unnamed;

public class ParseArgumentException extends IllegalArgumentException {

    public ParseArgumentException(String msg) {
        super(msg);
    }

    public ParseArgumentException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
