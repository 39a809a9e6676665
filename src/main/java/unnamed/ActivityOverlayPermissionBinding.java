/*
 * Holds the overlay permission screen's views as final fields: the root ConstraintLayout, overlay
 * and notification cards each with a MaterialSwitch, a notification description, a further card, a
 * how-to link text and a continue button. It stores references only and does not implement
 * ViewBinding, so getRoot is a plain accessor.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

/** View binding of layout activity_overlay_permission, bound by OverlayPermissionActivity.onCreate. */
public final class ActivityOverlayPermissionBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout additionalPermsCard;
    public final MaterialButton continueButton;
    public final MaterialTextView howToEnableLink;
    public final LinearLayout notificationCard;
    public final MaterialTextView notificationDescription;
    public final MaterialSwitch notificationSwitch;
    public final LinearLayout overlayCard;
    public final MaterialSwitch overlaySwitch;

    /**
     * Stores the nine views it is given, in field order, without checking them; switch states and
     * listeners are left to the caller.
     */
    public ActivityOverlayPermissionBinding(ConstraintLayout rootView, LinearLayout additionalPermsCard,
            MaterialButton continueButton, MaterialTextView howToEnableLink, LinearLayout notificationCard,
            MaterialTextView notificationDescription, MaterialSwitch notificationSwitch, LinearLayout overlayCard,
            MaterialSwitch overlaySwitch) {
        this.rootView = rootView;
        this.additionalPermsCard = additionalPermsCard;
        this.continueButton = continueButton;
        this.howToEnableLink = howToEnableLink;
        this.notificationCard = notificationCard;
        this.notificationDescription = notificationDescription;
        this.notificationSwitch = notificationSwitch;
        this.overlayCard = overlayCard;
        this.overlaySwitch = overlaySwitch;
    }

    /**
     * Returns the root ConstraintLayout passed to the constructor.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
