/*
 * Interface that supplies stack trace elements for a given int depth.
 */
package unnamed;

public interface StackTraceProvider {
    StackTraceElement[] getStackTrace2(int depth);
}
