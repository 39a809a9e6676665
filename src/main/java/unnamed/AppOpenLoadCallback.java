/*
 * Handles a failed app-open ad load by logging the error message, setting the manager's isLoading
 * flag back to false and reporting a false result to the manager's splash timer.
 */
package unnamed;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class AppOpenLoadCallback implements Action2 {
  public final LoadAdError value;
  public final AppOpenAdManager manager;

  public AppOpenLoadCallback(LoadAdError loadAdError, AppOpenAdManager appOpenAdManager) {
    this.value = loadAdError;
    this.manager = appOpenAdManager;
  }

  @Override
  public final Object invoke() {
    Log.d("AppOpenManager", "fetchAd: ad failed to load - " + value.getMessage());
    AppOpenAdManager manager = this.manager;
    manager.isLoading = false;
    SplashTimer onActionComplete = manager.splashTimer;
    // The splash timer can be null, so the failure is reported only when a timer is attached.
    if (onActionComplete != null) {
      onActionComplete.onAppOpenResult(false);
    }
    return kotlin.Unit.INSTANCE;
  }
}
