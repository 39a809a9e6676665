/*
 * Declares the operations of a message handler. Messages are identified by integer codes and can
 * be scheduled, obtained and sent, pending messages and callbacks can be queried and removed, and
 * the handler exposes its Looper. Cancellable is an empty marker type taken by cancel.
 */
package unnamed;

import android.os.Looper;

public interface MainThreadHandler {
   boolean cancel(MainThreadHandler.Cancellable cancellable);

   SystemHandler.HandlerMessage schedule(int what, int arg1, int arg2);

   boolean hasCallbacks(Runnable runnable);

   boolean hasMessages(int first, int second);

   boolean hasPending(int what);

   void removeAll();

   boolean isIdleFor(long duration);

   boolean isRunning(int what);

   SystemHandler.HandlerMessage obtainMessage(int what);

   void setPriority(int priority);

   SystemHandler.HandlerMessage sendMessage(int what, Object payload);

   SystemHandler.HandlerMessage scheduleWithToken(Object token);

   boolean removeCallbacks(Runnable runnable);

   Looper getLooper();

   interface Cancellable {
   }
}
