/*
 * A RelativeLayout that holds two ImageViews plus a width and a height; the constructor leaves
 * them null and zero.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageLayout extends RelativeLayout {
    public ImageView firstImage;
    public ImageView secondImage;
    public int mWidth;
    public int mHeight;

    public ImageLayout(Context context) {
        super(context);
    }
}
