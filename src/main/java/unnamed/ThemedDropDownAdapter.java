/*
 * Spinner adapter that also exposes and refreshes its drop-down view theme.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

public interface ThemedDropDownAdapter
        extends SpinnerAdapter {

    public abstract Resources.Theme getDropDownViewTheme();

    public abstract void refreshTheme();
}
