/*
 * Ends the held activity when a toolbar's navigation button is tapped; the tapped view is not
 * consulted.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** A toolbar's up arrow: closes the screen. */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    /**
     * Kind defaults to 0 here.
     */
    public NavigationClickListener(Activity activity) {
        this(0, activity);
    }

    public NavigationClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
