/*
 * Inflates the weekly summary layout and looks up its child views once, so a holder can fill the
 * texts and switch the empty state without repeated lookups. The root is cast to LinearLayout, so
 * the layout's top element must be one. Each field keeps whatever findViewById returns, which is
 * null for an id the layout lacks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;

/** Views of item_history_summary: the weekly charge summary card. */
public final class SessionHistoryBinding implements BindingRoot {
    public final LinearLayout root;
    public final TextView sessionCountText;
    public final ImageView emptyImage;
    public final TextView emptyText;
    public final TextView averageLabel;
    public final TextView averageText;
    public final LinearLayout statsContainer;
    public final TextView totalText;
    public final TextView durationText;
    public final TextView extraText;

    /**
     * Private: the only way to get an instance is inflate.
     */
    private SessionHistoryBinding(View v) {
        // Throws ClassCastException if the inflated root is not a LinearLayout.
        root = (LinearLayout) v;
        sessionCountText = v.findViewById(R.id.tv_session_count);
        emptyImage = v.findViewById(R.id.iv_summary_empty);
        emptyText = v.findViewById(R.id.tv_summary_empty);
        averageLabel = v.findViewById(R.id.tv_average_label);
        averageText = v.findViewById(R.id.tv_average);
        statsContainer = v.findViewById(R.id.ll_summary_stats);
        totalText = v.findViewById(R.id.tv_total_charged);
        durationText = v.findViewById(R.id.tv_total_duration);
        extraText = v.findViewById(R.id.tv_avg_speed);
    }

    public static SessionHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true and a non-null parent, LayoutInflater.inflate returns the parent
        // instead of the layout's root, so the constructor would cast and search the parent.
        return new SessionHistoryBinding(inflater.inflate(R.layout.item_history_summary, parent, attach));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
