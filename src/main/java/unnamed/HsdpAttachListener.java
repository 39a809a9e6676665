/*
 * Restores a session once a view is attached. The listener unregisters itself and logs the
 * activity class at INFO level. It then clears the session's i flag, stores the activity's display
 * and window states in j and k, and passes the session with both states to the manager's f.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class HsdpAttachListener implements View.OnAttachStateChangeListener {
   public final Activity activity;
   public final com.google.android.play.core.hsdp.service.h hsdpSession;
   public final com.google.android.play.core.hsdp.service.g sessionManager;

   public HsdpAttachListener(com.google.android.play.core.hsdp.service.i manager, Activity activity, com.google.android.play.core.hsdp.service.h hsdpSession, com.google.android.play.core.hsdp.service.g sessionManager) {
      this.activity = activity;
      this.hsdpSession = hsdpSession;
      this.sessionManager = sessionManager;
   }

   @Override
   public final void onViewAttachedToWindow(View view) {
      // Removing itself first makes the listener fire only once per registration.
      view.removeOnAttachStateChangeListener(this);
      com.google.android.play.core.hsdp.service.i current = com.google.android.play.core.hsdp.service.i.e;
      // Level 4 is Log.INFO, so the message is built only when that level is enabled for the tag.
      boolean loggable = Log.isLoggable("HsdpLifecycleManager", 4);
      Activity activity = this.activity;
      if (loggable) {
         StringBuilder message = new StringBuilder();
         message.append("Restoring HSDP session for activity: ");
         message.append(activity.getClass().getName());
         Log.i("HsdpLifecycleManager", message.toString());
      }

      com.google.android.play.core.hsdp.service.h session = this.hsdpSession;
      session.i = false;
      session.j = ActivityHelper.displayState(activity);
      int windowState = session.k = ActivityHelper.windowState(activity);
      int displayState = session.j;
      this.sessionManager.f(session, displayState, windowState);
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {
   }
}
