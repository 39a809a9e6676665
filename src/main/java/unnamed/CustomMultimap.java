/*
 * Builds map and key-set views over the backing map d, choosing a view class that matches the
 * map's type.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;

public final class CustomMultimap<K, V> extends k0<K, V> {
   public transient ci2 factory;

   @Override
   public final Map<K, Collection<V>> c() {
      Map asMap = this.d;
      // NavigableMap is tested first because every NavigableMap is also a SortedMap. Testing
      // SortedMap first would lose the navigable view.
      if (asMap instanceof NavigableMap) {
         return new n0.d(this, (NavigableMap)asMap);
      } else {
         return (Map)(asMap instanceof SortedMap ? new n0.g(this, (SortedMap)asMap) : new n0.a(this, asMap));
      }
   }

   @Override
   public final Set<K> d() {
      Map asMap = this.d;
      if (asMap instanceof NavigableMap) {
         return new n0.e(this, (NavigableMap)asMap);
      } else {
         return (Set)(asMap instanceof SortedMap ? new n0.h(this, (SortedMap)asMap) : new n0.c(this, asMap));
      }
   }
}
