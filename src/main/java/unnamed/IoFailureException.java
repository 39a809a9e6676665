/*
 * A TypedIoException that passes its integer code, its IOException cause and its message unchanged
 * to the superclass.
 */
package unnamed;

import java.io.IOException;

public final class IoFailureException extends TypedIoException {
    public IoFailureException(int code, IOException cause, String message) {
        super(code, cause, message);
    }
}
