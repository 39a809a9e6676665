/*
 * Shared singleton comparator that flips natural order by comparing the second argument against
 * the first.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/** An ordering that uses the reverse of the natural order of the values. */
public final class ReverseNaturalOrder implements Comparator {
  public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

  @Override
  public final int compare(Object obj, Object j) {
    Comparable comparable = (Comparable) obj;
    Comparable comparable2 = (Comparable) j;
    // These calls throw NullPointerException for a null argument before any comparison.
    comparable.getClass();
    comparable2.getClass();
    // For 1 and 2 this is 2.compareTo(1), which is positive, so 2 sorts first.
    return comparable2.compareTo(comparable);
  }

  @Override
  public final Comparator<Comparable<Object>> reversed() {
    return (Comparator<Comparable<Object>>) (Comparator) ComparisonsKt.naturalOrder();
  }
}
