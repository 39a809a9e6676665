/*
 * Failure type built from a message that it passes to su1.
 */
package unnamed;

public class NamedFailure extends su1 {
    public NamedFailure(String message) {
        super(message);
    }
}
