/*
 * Lifecycle contract: start, stop, and a query for whether it is active.
 */
package unnamed;

public interface Controller {
    boolean isActive();

    void start();

    void stop();
}
