/*
 * Merges the source ProtoMap into the target, switching to a mutable copy when the target is not
 * mutable. With an empty source, the same target instance is returned.
 */
package unnamed;

public final class MapUtils {
    public static final ProtoMap mergeMaps(Object target, Object source) {
        ProtoMap result = (ProtoMap) target;
        ProtoMap other = (ProtoMap) source;
        if (!other.isEmpty()) {
            if (!result.mutable) {
                result = result.mutableCopy();
            }
            result.ensureMutable();
            if (!other.isEmpty()) {
                result.putAll(other);
            }
        }
        return result;
    }
}
