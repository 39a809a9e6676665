/*
 * Builds a stat cell binding from an inflated view by finding its label and value, failing at once
 * if either is absent.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.R;

/** Views of a stat cell (item_stat_cell): a label over a value. */
public final class StatCellBinding implements ViewBinding {
    public final View root;
    public final TextView label;
    public final TextView value;

    /**
     * Private, so bind is the only way to obtain a binding and every instance has both text views.
     */
    private StatCellBinding(View root, TextView label, TextView value) {
        this.root = root;
        this.label = label;
        this.value = value;
    }

    public static StatCellBinding bind(View view) {
        TextView label = view.findViewById(R.id.tv_stat_label);
        TextView value = view.findViewById(R.id.tv_stat_value);
        // When both views are missing the label's id is the one reported, since it is tested
        // first.
        if (label == null || value == null) {
            int id = label == null ? R.id.tv_stat_label : R.id.tv_stat_value;
            // The message names the resource, for example the full name of tv_stat_value, rather
            // than a bare integer id.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new StatCellBinding(view, label, value);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
