/*
 * View binding that holds a LinearLayout row and its label and value TextViews. inflate builds it
 * from the item_metric_fact layout and rejects a layout that lacks either child.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

public final class ItemMetricFactBinding implements ViewBinding {
    public final TextView factLabel;
    public final TextView factValue;
    public final LinearLayout root;

    public ItemMetricFactBinding(LinearLayout root, TextView factLabel, TextView factValue) {
        this.root = root;
        this.factLabel = factLabel;
        this.factValue = factValue;
    }

    public static ItemMetricFactBinding inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false, so the root is not added to parent here.
        View view = layoutInflater.inflate(R.layout.item_metric_fact, parent, false);
        // missingId is advanced before each lookup, so the exception names the first child that
        // was not found.
        int missingId = R.id.factLabel;
        TextView factLabel = (TextView) ViewBindings.findChildViewById(view, R.id.factLabel);
        if (factLabel != null) {
            missingId = R.id.factValue;
            TextView factValue = (TextView) ViewBindings.findChildViewById(view, R.id.factValue);
            if (factValue != null) {
                return new ItemMetricFactBinding((LinearLayout) view, factLabel, factValue);
            }
        }
        // Thrown as a NullPointerException carrying the resource name of that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
