/*
 * fj0.f.a.a_2 subtype with a fixed toString; equals is true for itself and false for any object
 * that is not an a_2.
 */
package unnamed;

public final class OrganizationId extends fj0.f.a.a_2 {

  @Override
  public final String toString() {
    return "Organization{clsId=null}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof fj0.f.a.a_2) {
      throw null;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    throw null;
  }

}
