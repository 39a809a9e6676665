/*
 * Runs one of two deferred actions chosen by kind. Kind 0 compares a proposed DMA consent with the
 * one saved in SharedPreferences. It stores the proposed consent only when kf6.l accepts its
 * precedence over the saved one, and then hands further work to the service's dq6 manager. Any
 * other kind passes a ComponentName to the c field of an rp6.
 */
package unnamed;

import android.content.ComponentName;
import android.content.SharedPreferences;

public final class ConsentUpdateTask implements Runnable {

   public final int kind;

   public final Object consent;

   public final Object service;

   /**
    * consent and service are untyped because their real types depend on kind. They are cast in
    * run, and a mismatch throws ClassCastException.
    */
   public ConsentUpdateTask(Object service, int kind, Object consent) {
      super();
      this.kind = kind;
      this.consent = consent;
      this.service = service;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0: {
            ib6 service = (ib6) ((bl6) this.service).a;
            n86 store = service.e;
            j66 logger = service.f;

            ib6.j(store);
            aj5 proposedConsent = (aj5) this.consent;
            store.g();
            store.g();
            // A missing preference is passed to aj5.b as null, so the comparison always has a
            // saved consent to check against.
            String savedSettings = store.k().getString("dma_consent_settings", null);
            aj5 savedConsent = aj5.b(savedSettings);
            int proposedPrecedence = proposedConsent.a;
            // Only when kf6.l accepts the proposed precedence against the saved one is the new
            // settings string written with apply(), which writes asynchronously. Otherwise the
            // proposal is logged and the stored value is left unchanged.
            if (kf6.l(proposedPrecedence, savedConsent.a)) {
               SharedPreferences.Editor settings = store.k().edit();
               settings.putString("dma_consent_settings", proposedConsent.b);
               settings.apply();
               ib6.l(logger);
               logger.n.b(proposedConsent, "Setting DMA consent(FE)");
               // Both branches call g() and h() on the manager. The first then always queues a
               // bm5, while the second queues an mu0 only when p() is true, building it from
               // w(false).
               if (service.n().q()) {
                  dq6 manager = service.n();
                  manager.g();
                  manager.h();
                  manager.u(new bm5(2, manager));
               } else {
                  dq6 manager = service.n();
                  manager.g();
                  manager.h();
                  if (manager.p()) {
                     sx6 metadata = manager.w(false);
                     manager.u(new mu0(manager, metadata));
                  }
               }
            } else {
               ib6.l(logger);
               logger.l.b(proposedPrecedence, "Lower precedence consent source ignored, proposed source");
            }
         }
            return;

         default: {
            rp6 flagManager = (rp6) this.service;
            ComponentName name = (ComponentName) this.consent;
            flagManager.c.r(name);

         }
            return;
      }
   }
}
