/*
 * When the remote binder dies, fails everything still waiting on a bi3 instance and empties its
 * collections. binderDied first walks the list service.d and fails the callback of each request.
 * It then fails every callback in service.e while holding the lock service.f. Each failure gets
 * its own new RemoteException whose message is service.c followed by " : Binder has died.".
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
   public final ads_mobile_sdk.bi3 service;

   public BinderDeathHandler(ads_mobile_sdk.bi3 service) {
      this.service = service;
   }

   @Override
   public final void binderDied() {
      ads_mobile_sdk.bi3 service = this.service;
      ServiceLogger logger = service.b;
      int index = 0;
      logger.trace("reportBinderDeath");
      if (service.j.get() != null) {
         throw new ClassCastException();
      }
      service.b.log("%s : Binder has died.", new Object[]{service.c});

      // Fail every pending request, then every registered callback.
      ArrayList pending = service.d;
      // The size is read once before the loop; requests whose a field is null are skipped, but the
      // clear below drops all of them.
      int size = pending.size();
      while (index < size) {
         Object item = pending.get(index);
         index++;
         ads_mobile_sdk.sc3 request = (ads_mobile_sdk.sc3) item;
         RemoteException exception = new RemoteException(StringBuilders.build(new StringBuilder(), service.c, " : Binder has died."));
         CallbackChannel callback = request.a;
         if (callback != null) {
            callback.fail(exception);
         }
      }

      service.d.clear();
      // The callback set is failed and cleared inside one block synchronized on service.f, so
      // other code locking service.f sees it either before the failures or already empty.
      synchronized (service.f) {
         for (CallbackChannel callback : (HashSet<CallbackChannel>) service.e) {
            callback.fail(new RemoteException(service.c + " : Binder has died."));
         }
         service.e.clear();
      }
   }
}
