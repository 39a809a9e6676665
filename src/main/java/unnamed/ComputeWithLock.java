/*
 * Contract for running a computation under a lock held by the implementation and returning its
 * result.
 */
package unnamed;

public interface ComputeWithLock {
  <T> T executeLocked(Computation<T> computation);

  public interface Computation<T> {
    T compute();
  }
}
