/*
 * Inflates activity_usage_day_detail and looks up its views by id in the constructor. The views
 * include the toolbar, a hero card with total, comparison and bookend texts, battery and apps
 * pills, a top-app line, an apps card with its container, and an empty note.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.R;

/** Views of activity_usage_day_detail: one day's usage. */
public final class ActivityUsageDayDetailBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final View heroCard;
    public final TextView tvTotal;
    public final TextView tvVsAvg;
    public final TextView tvBookend;
    public final View pillBattery;
    public final TextView tvBattery;
    public final View pillApps;
    public final TextView tvApps;
    public final TextView tvTopApp;
    public final View appsCard;
    public final LinearLayout appsContainer;
    public final TextView tvEmptyNote;

    /**
     * Each field comes from findViewById with no check. An id absent from the layout leaves that
     * field null instead of failing here, unlike bindings that throw on a missing view.
     */
    private ActivityUsageDayDetailBinding(View v) {
        root = v;
        toolbar = v.findViewById(R.id.toolbar);
        heroCard = v.findViewById(R.id.heroCard);
        tvTotal = v.findViewById(R.id.tvTotal);
        tvVsAvg = v.findViewById(R.id.tvVsAvg);
        tvBookend = v.findViewById(R.id.tvBookend);
        pillBattery = v.findViewById(R.id.pillBattery);
        tvBattery = v.findViewById(R.id.tvBattery);
        pillApps = v.findViewById(R.id.pillApps);
        tvApps = v.findViewById(R.id.tvApps);
        tvTopApp = v.findViewById(R.id.tvTopApp);
        appsCard = v.findViewById(R.id.appsCard);
        appsContainer = v.findViewById(R.id.appsContainer);
        tvEmptyNote = v.findViewById(R.id.tvEmptyNote);
    }

    public static ActivityUsageDayDetailBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, so the root's layout_* attributes are not applied until the
        // view is attached, for example through setContentView.
        return new ActivityUsageDayDetailBinding(inflater.inflate(R.layout.activity_usage_day_detail, null, false));
    }

    /**
     * Returns the inflated root view as the ViewBinding contract requires.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
