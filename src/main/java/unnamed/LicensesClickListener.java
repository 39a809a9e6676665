/*
 * Opens the licences page on a click: the stored target is cast to Activity, the URL string
 * resource is read from it, and RateClickListener.view is asked to show it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.prilanix.batterymeter.R;

/** About's licences row: opens its page (R.string.about_licenses_url) with ACTION_VIEW. */
public final class LicensesClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LicensesClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The target must be an Activity, or the click throws ClassCastException.
        Activity activity = (Activity) target;
        RateClickListener.view(activity, activity.getString(R.string.about_licenses_url));
    }
}
