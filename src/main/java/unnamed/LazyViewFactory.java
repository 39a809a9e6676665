/*
 * Lazily produces one of two results by kind. Kind 0 persists that the share card was dismissed,
 * logs the event and notifies the state holder. Any other kind builds a BoundView over the session
 * detail card, with an ActivityCallback bound to the activity.
 */
package unnamed;

import android.content.SharedPreferences;

import com.prilanix.batterymeter.ui.activities.history.SessionDetailActivity;
import com.google.android.material.card.MaterialCardView;

public final class LazyViewFactory implements NoArgFunction {
   public final int kind;
   public final Object target;

   public LazyViewFactory(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         // Any kind other than 0 lands here, even though this label is listed first.
         default: {
            SessionDetailActivity activity = (SessionDetailActivity)target;
            ActivitySessionDetailBinding binding = activity.binding;
            if (binding == null) {
               // binding must be set before invoke. throwUninitialized throws, and throw null only
               // satisfies the compiler.
               NullChecks.throwUninitialized("binding");
               throw null;
            }
            MaterialCardView card = binding.materialCardView;
            ActivityCallback callback = new ActivityCallback(1, activity);
            return new BoundView<>(card, callback);
         }
         case 0: {
            StateHolder stateHolder = (StateHolder)target;
            BatteryPrefs.INSTANCE.getClass();
            SharedPreferences prefs = BatteryPrefs.mPref;
            if (prefs == null) {
               NullChecks.throwUninitialized("mPref");
               throw null;
            }
            // The flag is written before logging and notifying, so the dismissal is stored even if
            // a later step fails.
            PreferenceUtils.putBoolean(prefs, "share_card_dismissed", true);
            Analytics.logEvent("share_card_dismissed", null, null, 254);
            stateHolder.onShareCardDismissed();
            return Unit.INSTANCE;
         }
      }
   }
}
