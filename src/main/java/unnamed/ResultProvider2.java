/*
 * Exposes a single getter that returns an OutputSource result.
 */
package unnamed;

public interface ResultProvider2 {
  OutputSource getResult();
}
