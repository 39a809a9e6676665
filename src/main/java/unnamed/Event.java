/*
 * Represents a named, timestamped event owning its own parameter map, plus a static rule that
 * coerces a value to suit another value, chosen by key.
 */
package unnamed;

import java.util.HashMap;

public final class Event {

  public static final ConstantSet errorKeys = ConstantSet.create(3, "", "_err", "");
  public String name;
  public final HashMap params;
  public final long timestamp;

  public Event(String str, long j, HashMap hashMap) {
    this.name = str;
    this.timestamp = j;
    // params is always a fresh HashMap; the caller's map is copied in, and null yields an empty
    // map.
    HashMap hashMap2 = new HashMap();
    this.params = hashMap2;
    if (hashMap != null) {
      hashMap2.putAll(hashMap);
    }
  }

  public static Object coerceValue(Object obj, Object obj2, String str) {
    // Keys in errorKeys turn a Double second argument into a rounded Long.
    if (errorKeys.contains(str) && (obj2 instanceof Double)) {
      return Long.valueOf(Math.round(((Double) obj2).doubleValue()));
    } else if (str.startsWith("_")) {
      if (obj instanceof String) {
        return obj2;
      }
      return obj != null ? obj : obj2;
    } else {
      // Otherwise the second value follows the first's type: a Long first rounds the second, which
      // must then be a Double, so (5L, 2.6) gives 3; a String first gives the second's toString; a
      // Double first leaves it as is.
      if (!(obj instanceof Double)) {
        if (obj instanceof Long) {
          return Long.valueOf(Math.round(((Double) obj2).doubleValue()));
        }
        if (obj instanceof String) {
          obj2 = obj2.toString();
        }
      }
      return obj2;
    }
  }

  @Override
  public Event clone() {
    // The copy is shallow: parameter values are shared with this event.
    return new Event(this.name, this.timestamp, new HashMap(this.params));
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof Event) {
      Event event = (Event) obj;
      return this.timestamp == event.timestamp && this.name.equals(event.name) && this.params.equals(event.params);
    }
    return false;
  }

  public int hashCode() {
    int hashCode = this.name.hashCode();
    long j = this.timestamp;
    return this.params.hashCode() + (((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31);
  }

  public String toString() {
    String str = this.name;
    String obj = this.params.toString();
    StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 25 + obj.length() + String.valueOf(this.timestamp).length() + 9);
    sb.append("Event{name='");
    sb.append(str);
    sb.append("', timestamp=");
    sb.append(this.timestamp);
    sb.append(", params=");
    sb.append(obj);
    sb.append("}");
    return sb.toString();
  }
}
