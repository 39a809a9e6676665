package unnamed;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** Views of activity_widgets that WidgetsActivity keeps: the root and the toolbar. */
public final class ActivityWidgetsBinding {
    public final LinearLayout rootView;
    public final MaterialToolbar toolbar;

    public ActivityWidgetsBinding(LinearLayout rootView, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
