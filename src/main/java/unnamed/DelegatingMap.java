/*
 * Map that forwards each operation it overrides to the backing field of
 * MultiValueMaps.StringListMap, first casting this to that class. Methods not overridden here fall
 * through to MapBase. Each forwarding call throws ClassCastException unless the runtime object is
 * a StringListMap.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DelegatingMap<K, V> extends MapBase implements Map<K, V> {
    /**
     * The int goes unchanged to MapBase.
     */
    public DelegatingMap(int n) {
        super(n);
    }

    @Override
    public final void clear() {
        ((MultiValueMaps.StringListMap) this).backing.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Returns the backing map's own entry view, cast through a raw Set to fit the generic
        // signature.
        return (Set<Map.Entry<K, V>>) (Set) ((MultiValueMaps.StringListMap) this).backing.entrySet();
    }

    @Override
    public boolean isEmpty() {
        return ((MultiValueMaps.StringListMap) this).backing.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return (Set<K>) ((MultiValueMaps.StringListMap) this).backing.keySet();
    }

    @Override
    public final V put(K key, V value) {
        // The raw Map cast lets any K and V reach the String-to-List backing map with no
        // compile-time type check.
        return (V) ((Map) ((MultiValueMaps.StringListMap) this).backing).put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        ((MultiValueMaps.StringListMap) this).backing.putAll((Map<? extends String, ? extends List<String>>) map);
    }

    @Override
    public final V remove(Object o) {
        return (V) ((MultiValueMaps.StringListMap) this).backing.remove(o);
    }

    @Override
    public int size() {
        return ((MultiValueMaps.StringListMap) this).backing.size();
    }

    @Override
    public final Collection<V> values() {
        return (Collection<V>) ((MultiValueMaps.StringListMap) this).backing.values();
    }
}
