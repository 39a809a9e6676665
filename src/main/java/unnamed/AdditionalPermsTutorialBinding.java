/*
 * Holds the views of the additional-permissions tutorial screen once they have been looked up in
 * the inflated layout, so the activity can reach each one through a field. The layout holds the
 * toolbar, the device hint, the steps, the video card with its player and loading indicator, and
 * the settings button. getRoot gives the top view.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

/** View binding of layout activity_additional_perms_tutorial, bound by AdditionalPermsTutorialActivity.onCreate. */
public final class AdditionalPermsTutorialBinding {
    public final CoordinatorLayout rootView;
    public final LinearLayout deviceHintContainer;
    public final TextView deviceHintText;
    public final MaterialButton openSettingsButton;
    public final LinearLayout stepsContainer;
    public final MaterialToolbar toolbar;
    public final MaterialCardView videoCard;
    public final PlayerView videoPlayer;
    public final LoadingIndicator videoProgress;

    /**
     * Nothing is looked up or checked here, so arguments must come in this order.
     * deviceHintContainer and stepsContainer share a type, so swapping them would still compile.
     */
    public AdditionalPermsTutorialBinding(CoordinatorLayout rootView, LinearLayout deviceHintContainer, TextView deviceHintText, MaterialButton openSettingsButton, LinearLayout stepsContainer, MaterialToolbar toolbar, MaterialCardView videoCard, PlayerView videoPlayer, LoadingIndicator videoProgress) {
        this.rootView = rootView;
        this.deviceHintContainer = deviceHintContainer;
        this.deviceHintText = deviceHintText;
        this.openSettingsButton = openSettingsButton;
        this.stepsContainer = stepsContainer;
        this.toolbar = toolbar;
        this.videoCard = videoCard;
        this.videoPlayer = videoPlayer;
        this.videoProgress = videoProgress;
    }

    /**
     * The CoordinatorLayout passed in as rootView, the top of the whole layout.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
