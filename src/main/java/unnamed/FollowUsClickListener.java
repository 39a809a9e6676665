/*
 * Opens the follow-us page by reading the URL string from the target activity's resources and
 * passing it to RateClickListener.view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.prilanix.batterymeter.R;

/** About's follow-us row: opens its page (R.string.about_follow_us_url) with ACTION_VIEW. */
public final class FollowUsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FollowUsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // target must be an Activity, or the click throws ClassCastException.
        Activity activity = (Activity) target;
        RateClickListener.view(activity, activity.getString(R.string.about_follow_us_url));
    }
}
