package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.R;

/** View binding of item_stat_cell: a small label over a value, included in several cards. */
public final class StatCellBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView label;
    public final TextView value;

    public StatCellBinding(LinearLayout root, TextView label, TextView value) {
        this.root = root;
        this.label = label;
        this.value = value;
    }

    public static StatCellBinding bind(View view) {
        int missingId = R.id.tv_cell_label;
        TextView label = view.findViewById(missingId);
        if (label != null) {
            missingId = R.id.tv_cell_value;
            TextView value = view.findViewById(missingId);
            if (value != null) {
                return new StatCellBinding((LinearLayout) view, label, value);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
