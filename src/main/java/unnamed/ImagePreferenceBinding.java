/*
 * Holds the views of one image-preference card so code can reach them without lookups; getRoot
 * hands back the outer FrameLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of item_image_pref: the card (root and frame), its picture and the pro badge. */
public final class ImagePreferenceBinding implements ViewBinding {
    /**
     * rootView and frame are separate FrameLayouts; getRoot returns rootView, never frame.
     */
    public final FrameLayout rootView;
    public final FrameLayout frame;
    public final ImageView icon;
    public final TextView tvPro;

    public ImagePreferenceBinding(FrameLayout rootView, FrameLayout frame, ImageView icon, TextView tvPro) {
        this.rootView = rootView;
        this.frame = frame;
        this.icon = icon;
        this.tvPro = tvPro;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
