/*
 * Gives each thread its own RecursionDepth, created on that thread's first read.
 */
package unnamed;

public final class PerThreadHolder extends ThreadLocal {
  @Override
  public final Object initialValue() {
    return new RecursionDepth();
  }
}
