/*
 * Accessibility delegate that keeps the default node setup, then replaces the node's text with a
 * string resource looked up again on every call.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ResourceTextDelegate extends View.AccessibilityDelegate {
    public final Resources resources;
    public final int textResId;

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setText(this.resources.getString(textResId));
    }

    public ResourceTextDelegate(Resources resources, int textResId) {
        super();
        this.resources = resources;
        this.textResId = textResId;
    }
}
