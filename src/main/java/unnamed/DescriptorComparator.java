/*
 * Orders Descriptor objects by their key using Comparisons.compareValues. Arguments of any other
 * type throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class DescriptorComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return Comparisons.compareValues(((DescriptorRegistry.Descriptor)first).key, ((DescriptorRegistry.Descriptor)second).key);
   }
}
