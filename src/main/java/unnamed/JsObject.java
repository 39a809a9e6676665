/*
 * Object value for a small script interpreter, built on a mutable map of named properties. Its
 * conversions follow the JavaScript rules for plain objects: it is truthy, it is NaN as a number,
 * and it is "[object Object]" as a string. Reading a missing property falls back to a shared
 * default, writing null deletes the property, and copy clones property values except those that
 * are UndefinedValue, which are shared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsObject implements ComparableValue, UndefinedValue {
    public final HashMap<String, ComparableValue> properties = new HashMap<>();

    @Override // unnamed.ComparableValue
    public final ComparableValue get(String name) {
        if (this.properties.containsKey(name)) {
            return this.properties.get(name);
        }
        // An absent name yields ComparableValue.sp rather than null.
        return ComparableValue.sp;
    }

    @Override // unnamed.ComparableValue
    public final void put(String name, ComparableValue value) {
        // Passing null deletes the name, so this method never stores a null value.
        if (value == null) {
            this.properties.remove(name);
        } else {
            this.properties.put(name, value);
        }
    }

    @Override // unnamed.ComparableValue
    public final Boolean asBoolean() {
        return Boolean.TRUE;
    }

    @Override // unnamed.ComparableValue
    public final Double asNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override // unnamed.ComparableValue
    public final String asString() {
        return "[object Object]";
    }

    @Override // unnamed.ComparableValue
    public final Iterator keys() {
        final Iterator<String> it = this.properties.keySet().iterator();
        // Keys come in HashMap order, which is unspecified.
        return new KeyIterator(it);
    }

    @Override
    public final boolean has(String name) {
        return this.properties.containsKey(name);
    }

    @Override // unnamed.ComparableValue
    public ComparableValue call(String name, ScopeEnvironment environment, ArrayList arrayList) {
        // Only toString is handled here; every other name goes to the default call handling,
        // wrapped as a StringValue.
        if ("toString".equals(name)) {
            return new StringValue(toString());
        }
        return UndefinedValue.callDefault(this, new StringValue(name), environment, arrayList);
    }

    @Override // unnamed.ComparableValue
    public final ComparableValue copy() {
        JsObject copy = new JsObject();
        for (Map.Entry<String, ComparableValue> entry : this.properties.entrySet()) {
            // This class itself implements UndefinedValue, so nested JsObject values land here and
            // are shared with the copy, not cloned.
            if (entry.getValue() instanceof UndefinedValue) {
                copy.put(entry.getKey(), entry.getValue());
            } else {
                copy.put(entry.getKey(), entry.getValue().copy());
            }
        }
        return copy;
    }

    public final boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (!(another instanceof JsObject)) {
            return false;
        }
        // Objects with equal property maps are equal, and hashCode uses the same map so it stays
        // consistent with equals.
        return this.properties.equals(((JsObject) another).properties);
    }

    public final int hashCode() {
        return this.properties.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("{");
        if (!this.properties.isEmpty()) {
            Iterator<String> it = this.properties.keySet().iterator();
            while (it.hasNext()) {
                String str = it.next();
                stringBuilder.append(String.format("%s: %s,", str, this.properties.get(str)));
            }
            // Removes the trailing comma: properties a and b give "{a: A,b: B}", with no space
            // after the inner comma, and an empty object gives "{}".
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
        }
        return stringBuilder.append("}").toString();
    }
}
