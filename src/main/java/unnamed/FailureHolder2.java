/*
 * Holds a Throwable exactly as given; loading the class also builds one instance around a
 * FutureFailureException, which is not kept.
 */
package unnamed;

public final class FailureHolder2 {

  static {
    new FailureHolder2(new FutureFailureException("Failure occurred while trying to finish a future."));
  }

  public final Throwable failure;

  public FailureHolder2(Throwable th) {
    boolean ignored = FutureFlags.enabled;
    this.failure = th;
  }
}
