/*
 * Checked exception whose three constructors pass a message, a cause, or both straight to
 * Exception.
 */
package unnamed;

public class StyleException extends Exception {

    public StyleException(String msg) {
        super(msg);
    }

    public StyleException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public StyleException(Throwable cause) {
        super(cause);
    }
}
