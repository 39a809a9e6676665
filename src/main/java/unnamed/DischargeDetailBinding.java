/*
 * Inflates activity_discharge_detail with no parent and finds each named view by id once, so the
 * discharge report reaches its toolbar, texts, container, card and curve through plain fields. The
 * only way in is the static inflate, which builds the tree and then hands it to the constructor. A
 * field is null when the layout holds no view with that id, because findViewById returns null
 * then. getRoot gives back the inflated view for the activity's content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.TimeCurveView;

/** Views of activity_discharge_detail: the discharge report. */
public final class DischargeDetailBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final TextView tvDate;
    public final TextView tvSummary;
    public final TextView tvLiteNote;
    public final LinearLayout container;
    public final MaterialCardView detailCard;
    public final TimeCurveView detailView;

    /**
     * Private, so every binding wraps a tree that inflate has just built.
     */
    private DischargeDetailBinding(View v) {
        root = v;
        toolbar = v.findViewById(R.id.toolbar);
        tvDate = v.findViewById(R.id.tvDate);
        tvSummary = v.findViewById(R.id.tvSummary);
        tvLiteNote = v.findViewById(R.id.tvLiteNote);
        container = v.findViewById(R.id.container);
        detailCard = v.findViewById(R.id.detailCard);
        detailView = v.findViewById(R.id.detailView);
    }

    public static DischargeDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the view is not added anywhere, and the caller must
        // set it as content itself.
        return new DischargeDetailBinding(inflater.inflate(R.layout.activity_discharge_detail, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
