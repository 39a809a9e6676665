/*
 * Builder for PayloadMessage whose only working constructor passes a BuilderSeed through to the
 * base class.
 */
package unnamed;

public final class EmptyFuture extends BaseBuilder<PayloadMessage, EmptyFuture> {
  // Not usable: always throws.
  public EmptyFuture() {
    super((BuilderSeed) null);
    throw null;
  }

  public EmptyFuture(BuilderSeed seed) {
    super(seed);
  }
}
