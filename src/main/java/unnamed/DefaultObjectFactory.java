/*
 * Supplies a newly created DefaultObject on every invoke call.
 */
package unnamed;

public final class DefaultObjectFactory implements kotlin.jvm.functions.Function0<Object> {

  @Override
  public final Object invoke() {
    return new DefaultObject();
  }
}
