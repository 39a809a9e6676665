/*
 * A click handler that treats target as an Activity and opens the privacy-policy URL string
 * through RateClickListener.view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.prilanix.batterymeter.R;

/** About's privacy-policy row: opens its page (R.string.about_privacy_policy_url) with ACTION_VIEW. */
public final class ActivityClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActivityClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // target must be an Activity; anything else makes this cast throw ClassCastException on
        // the first click.
        Activity activity = (Activity) target;
        RateClickListener.view(activity, activity.getString(R.string.about_privacy_policy_url));
    }
}
