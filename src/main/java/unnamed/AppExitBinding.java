/*
 * Holds the views of the app-exit bottom sheet: the frame that takes the ad and the exit button.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

/** View binding of layout bottom_sheet_app_exit, bound by AppExitBottomSheet.onViewCreated. */
public final class AppExitBinding {
    public final LinearLayout rootView;
    public final FrameLayout adContainer;
    public final MaterialButton btnExit;

    /**
     * Stores the views as given; nothing is checked for null.
     */
    public AppExitBinding(LinearLayout rootView, FrameLayout adContainer, MaterialButton btnExit) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.btnExit = btnExit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
