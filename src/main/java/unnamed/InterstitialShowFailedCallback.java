/*
 * Handles an interstitial ad that failed to show. It logs the failure message, reports the error
 * code to analytics as a lowercase name, and in the not-in-foreground case stores the request in
 * PendingInterstitial for later.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class InterstitialShowFailedCallback implements ValueSupplier {
   
   public final ShowFailure result;
   
   public final InterstitialRequest adRequest;
   
   public final long showTimeMillis;
   
   public InterstitialShowFailedCallback(ShowFailure result, InterstitialRequest adRequest, long showTimeMillis) {
      this.result = result;
      this.adRequest = adRequest;
      this.showTimeMillis = showTimeMillis;
   }
   
   @Override
   public final Object invoke() {
      ShowFailure failure = this.result;
      Log.d("InterstitialAdHelper", "showAd: failed to show - " + failure.message);
      int code = failure.code;
      String reason;
      // Only codes 1 to 5 are known; any other code throws before anything reaches analytics.
      switch (code) {
         case 1:
            reason = "INTERNAL_ERROR";
            break;
         case 2:
            reason = "AD_REUSED";
            break;
         case 3:
            reason = "APP_NOT_FOREGROUND";
            break;
         case 4:
            reason = "MEDIATION_SHOW_ERROR";
            break;
         case 5:
            reason = "H5_SHOW_AD_NOT_LOADED";
            break;
         default:
            throw null;
      }
      // Locale.ROOT keeps the result the same on every device locale; code 2 becomes "ad_reused".
      reason = reason.toLowerCase(Locale.ROOT);
      reason.getClass();
      Analytics.logEvent("interstitial_show_failed", new KeyValue<>("error", reason), null, 252);
      // Keep the request so it can be shown once the app is in the foreground again
      if (code == 3 && PendingInterstitial.request == null && !PendingInterstitial.blocked) {
         PendingInterstitial.request = adRequest;
         PendingInterstitial.requestTimeMillis = this.showTimeMillis;
      }
      return NoResult.INSTANCE;
   }
}
