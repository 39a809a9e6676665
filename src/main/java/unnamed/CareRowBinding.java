/*
 * Holds the icon, title and body views of one care-guide row, found under its root by bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

/** View binding of item_care_row: one tip of the battery care guide. */
public final class CareRowBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final TextView title;
    public final TextView body;

    public CareRowBinding(LinearLayout rootView, ImageView icon, TextView title, TextView body) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.body = body;
    }

    public static CareRowBinding bind(View view) {
        // missingId always holds the id being looked up, so the exception names the first view not
        // found: with the icon present and no title, the message names R.id.title.
        int missingId = R.id.icon;
        ImageView icon = view.findViewById(missingId);
        if (icon != null) {
            missingId = R.id.title;
            TextView title = view.findViewById(missingId);
            if (title != null) {
                missingId = R.id.body;
                TextView body = view.findViewById(missingId);
                if (body != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new CareRowBinding((LinearLayout) view, icon, title, body);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
