/*
 * Declares one flush operation with no arguments, result or checked exceptions.
 */
package unnamed;

public interface Flushable2 {
    void flush();
}
