/*
 * A static wrapper that sets system window insets on a WindowInsets.Builder from platform Insets.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsCompat {

  public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
    builder.setSystemWindowInsets(systemWindowInsets);
  }
}
