/*
 * Holds the Throwable a failed future ended with; the shared FAILURE instance's Throwable skips
 * stack-trace capture.
 */
package unnamed;

public final class FailedFuture {
   public static final FailedFuture FAILURE = new FailedFuture(new Throwable("Failure occurred while trying to finish a future.") {
      @Override
      public final Throwable fillInStackTrace() {
         return this;
      }
   });
   public final Throwable cause;
   
   public FailedFuture(Throwable cause) {
      cause.getClass();
      this.cause = cause;
   }
}
