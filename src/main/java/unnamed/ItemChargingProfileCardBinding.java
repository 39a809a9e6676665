/*
 * Groups the views of a charging-profile card: the profile chart, the speed and temperature dots,
 * a blur overlay frame, a chevron and a callout text. getRoot returns the LinearLayout root, as
 * ViewBinding requires.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.views.ChargingProfileView;

/** View binding of item_charging_profile_card; ChargingProfileViewHolder looks the views up itself. */
public final class ItemChargingProfileCardBinding implements ViewBinding {
    public final LinearLayout root;
    public final ChargingProfileView chargingProfileView;
    public final View dotSpeed;
    public final View dotTemp;
    public final FrameLayout flBlurOverlay;
    public final ImageView ivChevron;
    public final TextView tvProfileCallout;

    /**
     * Only stores the references it is given; it inflates nothing and finds no views itself.
     */
    public ItemChargingProfileCardBinding(LinearLayout root, ChargingProfileView chargingProfileView, View dotSpeed,
            View dotTemp, FrameLayout flBlurOverlay, ImageView ivChevron, TextView tvProfileCallout) {
        this.root = root;
        this.chargingProfileView = chargingProfileView;
        this.dotSpeed = dotSpeed;
        this.dotTemp = dotTemp;
        this.flBlurOverlay = flBlurOverlay;
        this.ivChevron = ivChevron;
        this.tvProfileCallout = tvProfileCallout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
