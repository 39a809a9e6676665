/*
 * Attaches one Throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when AddSuppressedLookup is first used, and if no
 * public addSuppressed taking a single Throwable is found the call does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public class SuppressionHelper {
   /**
    * Adds exception to the suppressed list of cause; anything the reflective call throws,
    * including an InvocationTargetException, is rethrown as it is and unchecked.
    */
   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         Method method = AddSuppressedLookup.addSuppressedMethod;
         if (method != null) {
            method.invoke(cause, exception);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class AddSuppressedLookup {
      public static final Method addSuppressedMethod;

      static {
         Method[] methods = Throwable.class.getMethods();
         Method found = null;
         for (Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
               Class<?>[] parameterTypes = method.getParameterTypes();
               Object onlyParameter = null;
               if (parameterTypes.length == 1) {
                  onlyParameter = parameterTypes[0];
               }
               if (Intrinsics.areEqual(onlyParameter, Throwable.class)) {
                  found = method;
                  break;
               }
            }
         }
         addSuppressedMethod = found;
         int index = 0;
         while (index < methods.length && !Intrinsics.areEqual(methods[index].getName(), "getSuppressed")) {
            index++;
         }
      }
   }
}
