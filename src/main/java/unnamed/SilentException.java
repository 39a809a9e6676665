/*
 * Checked exception that records no stack trace, which keeps it cheap to create.
 */
package unnamed;

public final class SilentException extends Exception {
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
