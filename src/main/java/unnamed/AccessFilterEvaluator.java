/*
 * Decides whether a class may be accessed by asking an ordered list of filters, and provides one
 * shared checker for member accessibility. CanAccessChecker.instance is built once, when the class
 * initializes. On runtime major version 9 or later it calls AccessibleObject.canAccess through
 * reflection. Otherwise, or when that method cannot be found, it answers true for every member.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

public final class AccessFilterEvaluator {

  /**
   * The first filter whose result is not INDECISIVE wins, so list order sets priority. An empty
   * list, or one where every filter is INDECISIVE, yields ALLOW.
   */
  public static AccessFilter.Result resolveAccess(Class<?> rawClass, List<AccessFilter> filters) {
    for (AccessFilter filter : filters) {
      AccessFilter.Result filterResult = filter.check(rawClass);
      if (filterResult != AccessFilter.Result.INDECISIVE) {
        return filterResult;
      }
    }
    return AccessFilter.Result.ALLOW;
  }

  public abstract static class CanAccessChecker {
    // Use reflection to invoke AccessibleObject.canAccess() on Java 9 and later
    public static final CanAccessChecker instance = createInstance();

    public abstract boolean canAccess(Object instance, AccessibleObject obj);

    private static CanAccessChecker createInstance() {
      CanAccessChecker checker = RuntimeVersion.major >= 9 ? createCanAccessChecker() : null;
      // Fall back to a checker that always allows access
      return checker != null
          ? checker
          : new CanAccessChecker() {
        @Override
        public boolean canAccess(Object instance, AccessibleObject obj) {
          return true;
        }
      };
    }

    private static CanAccessChecker createCanAccessChecker() {
      try {
        Class<?>[] paramClasses = {Object.class};
        final Method canAccessMethod =
            AccessibleObject.class.getDeclaredMethod("canAccess", paramClasses);
        CanAccessChecker checker =
            new CanAccessChecker() {
              @Override
              public boolean canAccess(Object instance, AccessibleObject obj) {
                try {
                  // canAccess is invoked on obj with instance as its single argument, and the
                  // result is unboxed. Any exception is handed to PaintFactory.rethrow.
                  return (Boolean) canAccessMethod.invoke(obj, instance);
                } catch (Exception e) {
                  PaintFactory.rethrow("Failed invoking canAccess", e);
                }
                // Reached only if PaintFactory.rethrow returns without throwing.
                return false;
              }
            };
        return checker;
      } catch (NoSuchMethodException e) {
        // A missing canAccess method yields null, which makes createInstance fall back to the
        // always-true checker.
        return null;
      }
    }
  }
}
