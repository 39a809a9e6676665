/*
 * A Runnable that picks one of four unrelated actions by kind: clearing a slider's active thumb,
 * refreshing installation state, calling s on a media UI object, or executing a DeferredAction.
 * For kind 1, the stored installation entry is read under a static lock plus a process lock, then
 * registered or refreshed outside those locks. The result is written back under the same locks,
 * after which ID listeners are notified and the outcome is reported.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public DispatchRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0: {
            SliderView slider = (SliderView)target;
            // An index of -1 leaves no thumb active, and invalidate redraws the slider with that
            // change.
            slider.setActiveThumbIndex(-1);
            slider.invalidate();
            return;
         }
         case 1: {
            InstallationsClient client = (InstallationsClient)target;
            // Reads and writes of the stored entry are both taken under this static lock, together
            // with the lock from ProcessLock.acquire.
            Object lock = InstallationsClient.LOCK;
            InstallationEntry current;
            synchronized (lock) {
               AppHandle app = client.app;
               app.ensureActive();
               ProcessLock processLock = ProcessLock.acquire(app.context);
               try {
                  current = client.store.readEntry();
               } finally {
                  // acquire may return null, in which case there is nothing to release.
                  if (processLock != null) {
                     processLock.release();
                  }
               }
            }

            boolean fallback;
            InstallationEntry updated;
            try {
               InstallationRecord.Status status = current.getRegistrationStatus();
               InstallationRecord.Status registerError = InstallationRecord.Status.REGISTER_ERROR;
               fallback = false;
               // Entries in REGISTER_ERROR or UNREGISTERED state are registered anew. Any other
               // state only refreshes the token, and returns early without writing when no refresh
               // is needed.
               if (status != registerError && current.getRegistrationStatus() != InstallationRecord.Status.UNREGISTERED) {
                  if (!client.tokenValidator.needsRefresh(current)) {
                     return;
                  }
                  updated = client.refreshAuthToken(current);
               } else {
                  updated = client.registerInstallation(current);
               }
            } catch (InstallationsException e) {
               // A failure in registration or refresh is reported, and the stored entry stays
               // untouched.
               client.notifyError(e);
               return;
            }

            synchronized (lock) {
               AppHandle app = client.app;
               app.ensureActive();
               ProcessLock processLock = ProcessLock.acquire(app.context);
               try {
                  client.store.writeEntry(updated);
               } finally {
                  if (processLock != null) {
                     processLock.release();
                  }
               }
            }

            // Listeners fire when the new entry is registered with a nonempty id and either the id
            // changed or the old entry was not registered. Otherwise the test falls to fallback,
            // which is false. For example, an UNREGISTERED entry that comes back registered with
            // id "a" fires every listener.
            synchronized (client) {
               if (updated.isRegistered() && !TextUtils.isEmpty(updated.id)
                     ? !TextUtils.equals(current.id, updated.id) || !current.isRegistered()
                     : fallback) {
                  for (IdChangeListener listener : (HashSet<IdChangeListener>)client.idListeners) {
                     listener.onIdChanged();
                  }
               }
            }

            if (updated.isRegistered()) {
               String id = updated.id;
               synchronized (client) {
                  // The cached id is updated only for registered entries.
                  client.cachedId = id;
               }
            }

            // REGISTER_ERROR reports a generic exception, and NOT_GENERATED or ATTEMPT_MIGRATION
            // reports the retry IOException. Every other status is delivered as an update.
            if (updated.getRegistrationStatus() == InstallationRecord.Status.REGISTER_ERROR) {
               client.notifyError(new InstallationsException());
            } else {
               InstallationRecord.Status status = updated.registrationStatus;
               if (status != InstallationRecord.Status.NOT_GENERATED && status != InstallationRecord.Status.ATTEMPT_MIGRATION) {
                  client.notifyUpdate(updated);
               } else {
                  client.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
               }
            }
            return;
         }
         case 2:
            ((androidx.media3.ui.c)target).s();
            return;
         default:
            ((DeferredAction)target).execute();
            return;
      }
   }
}
