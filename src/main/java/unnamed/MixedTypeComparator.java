/*
 * Orders values of mixed kinds: different kinds by ValueTypes.compare on their type codes, same
 * kinds by the natural order of Boolean, String, Long or Double.
 */
package unnamed;

import java.util.Comparator;

public final class MixedTypeComparator implements Comparator {
  @Override
  public final int compare(Object a, Object b) {
    Object a2 = a;
    Object b2 = b;
    int k = ValueTypes.typeOf(a2);
    int k1 = ValueTypes.typeOf(b2);
    if (k == k1) {
      switch (ValueTypes.ordinal(k)) {
        case 0:
          return ((Boolean) a2).compareTo((Boolean) b2);
        case 1:
          return ((String) a2).compareTo((String) b2);
        case 2:
          return ((Long) a2).compareTo((Long) b2);
        case 3:
          return ((Double) a2).compareTo((Double) b2);
      }
      // A same-kind ordinal outside 0 to 3 ends in a NullPointerException from throw null.
      throw null;
    } else {
      return ValueTypes.compare(k, k1);
    }
  }
}
