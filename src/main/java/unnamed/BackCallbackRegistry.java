/*
 * Registers a back callback on an OnBackInvokedDispatcher at overlay priority, ahead of callbacks
 * at default priority.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

/** Helper to call {@link OnBackInvokedDispatcher#registerOnBackInvokedCallback} */
public final class BackCallbackRegistry {

  public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
    dispatcher.registerOnBackInvokedCallback(
        OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
