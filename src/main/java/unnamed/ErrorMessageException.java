/*
 * Final MessageException subtype that only passes its message to the parent constructor.
 */
package unnamed;

public final class ErrorMessageException extends MessageException {
    public ErrorMessageException(String message) {
        super(message);
    }
}
