package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_app_usage: the usage list and the empty state asking for usage access. */
public final class AppUsageBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView listView;
    public final LinearLayout emptyView;

    public AppUsageBinding(FrameLayout root, RecyclerView listView, LinearLayout emptyView) {
        this.root = root;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
