/*
 * Adds a suppressed exception to a Throwable through reflection, so it takes effect only where
 * Throwable has a public addSuppressed(Throwable). The method is looked up once, when the nested
 * holder class is first used. When no such method is found, addSuppressed does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public class ThrowableSupport {

    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            // getMethods lists public methods only; the loop takes the first one named
            // addSuppressed whose single parameter type is exactly Throwable.
            Method[] methods = Throwable.class.getMethods();
            methods.getClass();
            Method found = null;
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    parameterTypes.getClass();
                    Class parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                        found = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = found;
            // The getSuppressed lookup result is not kept.
            int count = methods.length;
            for (int i = 0; i < count && !Intrinsics.areEqual(methods[i].getName(), "getSuppressed"); ++i) {
            }
        }
    }

    public void addSuppressed(Throwable throwable, Throwable suppressed) {
        try {
            throwable.getClass();
            suppressed.getClass();
            Method method = SuppressedMethodHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(throwable, suppressed);
            }
            return;
        } catch (Throwable error) {
            // Exceptions from the lookup or from invoke, such as InvocationTargetException, leave
            // unchanged through rethrow; throw null is never reached and only ends the block for
            // the compiler.
            ThrowableSupport.rethrow(error);
            throw null;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
