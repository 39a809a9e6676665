/*
 * Decides whether an entry's status ends a registration wait. a never handles an exception. b
 * passes entry.b to the callback and returns true for UNREGISTERED or REGISTER_ERROR status, or
 * when h() is true; any other status returns false.
 */
package unnamed;

public final class RegistrationErrorHandler implements co3 {
   public final bt3<String> callback;

   public RegistrationErrorHandler(bt3<String> callback) {
      this.callback = callback;
   }

   @Override
   public final boolean a(Exception e) {
      return false;
   }

   @Override
   public final boolean b(jq entry) {
      // For example, an UNREGISTERED entry reaches the callback even if h() is false, while
      // another status with h() false returns false.
      if (entry.f() != or2.a.UNREGISTERED && !entry.h() && entry.f() != or2.a.REGISTER_ERROR) {
         return false;
      } else {
         this.callback.c(entry.b);
         return true;
      }
   }
}
