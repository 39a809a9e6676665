/*
 * Back-press callback whose handler does nothing. The constructor flag sets whether it starts
 * enabled.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

public final class NoOpBackPressedCallback extends OnBackPressedCallback {
   @Override
   public final void handleOnBackPressed() {
   }

   public NoOpBackPressedCallback(boolean enabled) {
      super(enabled);
   }
}
