/*
 * Abstract icon source that subclasses expose both as a Drawable and as a Uri.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class IconSource {
   public abstract Drawable getDrawable();

   public abstract Uri getUri();
}
