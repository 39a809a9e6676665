/*
 * Subclass of tv3 in which each override calls the same method on a wrapped tv3 and returns its
 * result unchanged, so methods that return tv3 give back what the delegate returns.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ForwardingTimeout extends tv3 {
   /**
    * The field is public and not final, so it can be reassigned; later calls then go to the new
    * delegate.
    */
   public tv3 delegate;

   public ForwardingTimeout(tv3 delegate) {
      this.delegate = delegate;
   }

   @Override
   public tv3 a() {
      return this.delegate.a();
   }

   @Override
   public tv3 b() {
      return this.delegate.b();
   }

   @Override
   public long c() {
      return  this.delegate.c();
   }

   @Override
   public tv3 d(long timeout) {
      return this.delegate.d(timeout);
   }

   @Override
   public boolean e() {
      return this.delegate.e();
   }

   @Override
   public void f() throws InterruptedIOException {
      this.delegate.f();
   }

   @Override
   public tv3 g(long timeout) {
      return this.delegate.g(timeout);
   }

}
