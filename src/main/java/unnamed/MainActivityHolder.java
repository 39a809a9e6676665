/*
 * Immutable holder for a single MainActivity reference, with no behavior of its own.
 */
package unnamed;

import com.prilanix.batterymeter.ui.activities.MainActivity;

public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(final MainActivity activity) {
        super();
        this.activity = activity;
    }
}
