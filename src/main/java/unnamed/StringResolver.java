/*
 * Looks up a PooledBuffer for a string identifier.
 */
package unnamed;

public interface StringResolver {
    /**
     * Returns the buffer that matches identifier.
     */
    PooledBuffer resolve(String identifier);
}
