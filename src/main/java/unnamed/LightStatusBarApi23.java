/*
 * Reads and sets the light-status-bar system UI flag on the window's decor view.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LightStatusBarApi23 extends rc4 {

    public LightStatusBarApi23(Window provider, ak3 discovery) {
        super(provider, discovery);
    }

    @Override
    public final boolean m() {
        View decorView =
                i.getDecorView();
        int darkSystemUiFlags = decorView.getSystemUiVisibility();
        // True when the light-status-bar bit is set among the decor view's current visibility
        // flags.
        return (darkSystemUiFlags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                != 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void n(boolean isLightStatusBars) {
        if (isLightStatusBars) {
            final Window window = i;
            // The light flag only takes effect when the window draws system bar backgrounds and is
            // not translucent, so both window flags are adjusted before it is set.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Turning it off leaves the window flags as they were.
            x(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
