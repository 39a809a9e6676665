/*
 * A single-method task interface with the same shape as Runnable, though it does not extend it.
 */
package unnamed;

public interface Runnable2 {
    void run();
}
