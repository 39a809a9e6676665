package unnamed;

import android.util.Log;

public final class AppOpenLoadCallback implements Action2 {
  public final AdLoadError value;
  public final AppOpenAdManager manager;

  public AppOpenLoadCallback(AdLoadError loadAdError, AppOpenAdManager appOpenAdManager) {
    this.value = loadAdError;
    this.manager = appOpenAdManager;
  }

  @Override
  public final Object invoke() {
    Log.d("AppOpenManager", "fetchAd: ad failed to load - " + value.getMessage());
    AppOpenAdManager manager = this.manager;
    // loading is cleared before the listener runs, so the listener already sees false; with no
    // listener nothing more happens.
    manager.loading = false;
    CompletionListener onActionComplete = manager.completionListener;
    if (onActionComplete != null) {
      onActionComplete.onComplete(false);
    }
    return UnitValue.INSTANCE;
  }
}
