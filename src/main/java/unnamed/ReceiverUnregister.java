/*
 * Runnable that unregisters the receiver held by a ReceiverRegistration from that registration's
 * context; running it when the receiver is not registered makes unregisterReceiver throw
 * IllegalArgumentException.
 */
package unnamed;

public final class ReceiverUnregister implements Runnable {
   public final ReceiverRegistration registration;

   public ReceiverUnregister(ReceiverRegistration registration) {
      this.registration = registration;
   }

   @Override
   public final void run() {
      ReceiverRegistration registration = this.registration;
      registration.context.unregisterReceiver(registration.receiver);
   }
}
