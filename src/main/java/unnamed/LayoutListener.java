/*
 * Callback interface adding a layout notification with a view's bounds, w and an int array.
 */
package unnamed;

import android.view.View;

public interface LayoutListener extends ViewParentCallback {
    void onLayout(View view, int left, int top, int right, int bottom, int w, int[] ints);
}
