/*
 * Holds the welcome screen's views as final fields: an app icon, language and start buttons,
 * containers for the buttons and the content, and two decorative plain views. It only stores
 * references; it neither inflates nor implements ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/** View binding of layout activity_welcome, bound by WelcomeActivity.onCreate. */
public final class ActivityWelcomeBinding {
    public final ConstraintLayout rootView;
    public final ImageView appIcon;
    public final MaterialButton btnLanguage;
    public final MaterialButton btnStart;
    public final LinearLayout buttonContainer;
    public final LinearLayout contentSection;
    public final View glowEffect;
    public final View ringOuter;

    /**
     * Stores the eight views it is given, in field order, with no null check.
     */
    public ActivityWelcomeBinding(ConstraintLayout rootView, ImageView appIcon, MaterialButton btnLanguage,
            MaterialButton btnStart, LinearLayout buttonContainer, LinearLayout contentSection, View glowEffect,
            View ringOuter) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.btnLanguage = btnLanguage;
        this.btnStart = btnStart;
        this.buttonContainer = buttonContainer;
        this.contentSection = contentSection;
        this.glowEffect = glowEffect;
        this.ringOuter = ringOuter;
    }

    /**
     * Returns the ConstraintLayout passed as rootView.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
