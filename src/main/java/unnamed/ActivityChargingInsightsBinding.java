/*
 * Holds five views of the charging insights screen: the root LinearLayout, a toolbar, a
 * RecyclerView, and the emptyView and introView TextViews. It only stores references; filling the
 * list and choosing which text shows is done by the code that uses it.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of activity_charging_insights; ChargingInsightsActivity looks the views up itself. */
public final class ActivityChargingInsightsBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;
    public final TextView emptyView;
    public final TextView introView;

    public ActivityChargingInsightsBinding(LinearLayout root, RecyclerView recyclerView, MaterialToolbar toolbar,
            TextView emptyView, TextView introView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.emptyView = emptyView;
        this.introView = introView;
    }

    /**
     * Returns the root layout as required by the ViewBinding interface.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
