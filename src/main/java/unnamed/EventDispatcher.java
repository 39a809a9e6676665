/*
 * Declares how listeners subscribe, each registered with an Android Handler, to transfer events
 * giving elapsed milliseconds, bytes transferred and a bitrate estimate, and how a
 * TransferObserver is obtained; ListenerRegistry stores the subscriptions as handler and listener
 * entries.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface EventDispatcher {
   
   void addListener(Handler handler, Listener listener);
   
   TransferObserver getTransferObserver();
   
   void removeListener(Listener listener);
   
   public interface Listener {
      void onEvent(long elapsedMillis, int bytesTransferred, long bitrateEstimate);
      
      public final class ListenerRegistry {
         
         /**
          * Copy-on-write, so iterating the listeners works on a snapshot and a concurrent add or
          * remove never causes ConcurrentModificationException.
          */
         public final CopyOnWriteArrayList<ListenerEntry> listeners;
         
         public ListenerRegistry() {
            this.listeners = new CopyOnWriteArrayList<>();
         }
         
         public static final class ListenerEntry {
            public boolean removed;
            
            public final Handler handler;
            
            public final EventDispatcher.Listener listener;
            
            public ListenerEntry(Handler handler, EventDispatcher.Listener listener) {
               this.handler = handler;
               this.listener = listener;
            }
         }
      }
   }
}
