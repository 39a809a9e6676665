/*
 * A JSON object node that keeps named child nodes in an OrderedTreeMap. Every write goes through
 * put, which turns a null value into the shared JSON null node, so a stored null shows up as a
 * null node rather than a missing key. deepCopy rebuilds the map from copies of each child, and
 * equality and hashing depend only on the entries.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

public final class JsonObjectWrapper extends JsonValueNode {
    public final OrderedTreeMap<String, JsonValueNode> entries;

    public JsonObjectWrapper() {
        Comparator defaultOrder = OrderedTreeMap.DEFAULT_ORDER;
        this.entries = new OrderedTreeMap<>(false);
    }

    @Override
    public JsonObjectWrapper deepCopy() {
        JsonObjectWrapper result = new JsonObjectWrapper();

        for (Map.Entry<String, JsonValueNode> entry : this.entries.entrySet()) {
            // Each child is copied through its own deepCopy and stored through put, so the copy
            // follows the same null-node rule.
            result.put(entry.getKey(), entry.getValue().deepCopy());
        }

        return result;
    }

    /**
     * Unlike the other put helpers, this one takes the value before the property name, and a null
     * number is wrapped in a JsonScalar rather than mapped to the null node.
     */
    public void putNumber(Number value, String property) {
        this.put(property, new JsonScalar(value));
    }

    public void putBoolean(String property, Boolean value) {
        this.put(property, value == null ? JsonNullValue.INSTANCE : new JsonScalar(value));
    }
    
    public void putString(String property, String value) {
        this.put(property, value == null ? JsonNullValue.INSTANCE : new JsonScalar(value));
    }
    
    public OrderedTreeMap.EntrySetView entrySet() {
        return (OrderedTreeMap.EntrySetView) this.entries.entrySet();
    }

    public JsonValueNode getElement(String property) {
        return this.entries.get(property);
    }

    /**
     * These casts throw ClassCastException when the stored node has another type, and return null
     * when the property is absent.
     */
    public JsonList getArray(String property) {
        return (JsonList)this.entries.get(property);
    }

    public JsonObjectWrapper getObject(String property) {
        return (JsonObjectWrapper)this.entries.get(property);
    }

    public boolean hasPingStrategy() {
        return this.entries.containsKey("ping_strategy");
    }

    public void removeElement(String property) {
        JsonValueNode removed = this.entries.remove(property);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return other instanceof JsonObjectWrapper && ((JsonObjectWrapper)other).entries.equals(this.entries);
        }
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    /**
     * A null element is stored as JsonNullValue.INSTANCE, so this class never puts a Java null
     * into the map, and getElement returns null only for an absent key.
     */
    public void put(String it, JsonValueNode element) {
        if (element == null) {
            element = JsonNullValue.INSTANCE;
        }
        this.entries.put(it, element);
    }
}
