/*
 * Policy that always reports disabled; isEnabled is final, so subclasses cannot change this.
 */
package unnamed;

public class NeverEnabledPolicy extends Policy {

  @Override
  public final boolean isEnabled() {
    return false;
  }
}
