/*
 * Holds the permission tutorial screen's views as final fields. These are a CoordinatorLayout
 * root, a toolbar, a card holding a media3 PlayerView and a LoadingIndicator, a settings button,
 * and title and description TextViews for four steps, with an extra hint for step two. It does not
 * implement ViewBinding and does no lookup; the constructor receives every view.
 */
package unnamed;

import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.media3.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.loadingindicator.LoadingIndicator;

/** View binding of layout activity_permission_tutorial, bound by PermissionTutorialActivity.bind. */
public final class ActivityPermissionTutorialBinding {
    public final CoordinatorLayout rootView;
    public final MaterialButton btnOpenSettings;
    public final MaterialCardView cardTutorialVideo;
    /**
     * A media3 PlayerView; the player attached to it is created and released by the code that uses
     * this binding, not here.
     */
    public final PlayerView playerViewTutorial;
    public final LoadingIndicator progressVideo;
    public final MaterialToolbar toolbar;
    public final TextView tvStep1Desc;
    public final TextView tvStep1Title;
    public final TextView tvStep2Desc;
    public final TextView tvStep2Hint;
    public final TextView tvStep2Title;
    public final TextView tvStep3Desc;
    public final TextView tvStep3Title;
    public final TextView tvStep4Desc;
    public final TextView tvStep4Title;

    /**
     * Takes fifteen views in field order and stores each unchanged. A null argument is kept as
     * null, so every view must be found before this is called.
     */
    public ActivityPermissionTutorialBinding(CoordinatorLayout rootView, MaterialButton btnOpenSettings, MaterialCardView cardTutorialVideo, PlayerView playerViewTutorial, LoadingIndicator progressVideo, MaterialToolbar toolbar, TextView tvStep1Desc, TextView tvStep1Title, TextView tvStep2Desc, TextView tvStep2Hint, TextView tvStep2Title, TextView tvStep3Desc, TextView tvStep3Title, TextView tvStep4Desc, TextView tvStep4Title) {
        this.rootView = rootView;
        this.btnOpenSettings = btnOpenSettings;
        this.cardTutorialVideo = cardTutorialVideo;
        this.playerViewTutorial = playerViewTutorial;
        this.progressVideo = progressVideo;
        this.toolbar = toolbar;
        this.tvStep1Desc = tvStep1Desc;
        this.tvStep1Title = tvStep1Title;
        this.tvStep2Desc = tvStep2Desc;
        this.tvStep2Hint = tvStep2Hint;
        this.tvStep2Title = tvStep2Title;
        this.tvStep3Desc = tvStep3Desc;
        this.tvStep3Title = tvStep3Title;
        this.tvStep4Desc = tvStep4Desc;
        this.tvStep4Title = tvStep4Title;
    }

    /**
     * Returns the CoordinatorLayout passed as rootView.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
