/*
 * Holds the history list's root frame, its RecyclerView and its empty note as given by the caller,
 * since nothing is inflated here.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_history_charge: the session list and its empty note. */
public final class FragmentHistoryChargeBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    public FragmentHistoryChargeBinding(FrameLayout root, RecyclerView recyclerView, TextView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    /**
     * Returns FrameLayout instead of View, so callers get the root's own type without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
