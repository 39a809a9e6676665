/*
 * Checked exception, constructed with or without a message.
 */
package unnamed;

public class DecoderException extends Exception {
    public DecoderException() {
    }

    public DecoderException(String message) {
        super(message);
    }
}
