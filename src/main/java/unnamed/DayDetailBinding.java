/*
 * Holds the views of the day-detail screen: net change range and delta, charged and used pills,
 * the timeline with its legend row, and the sessions list with its empty note. Every view is
 * looked up once by id from the given root when bind is called. findViewById returns null for an
 * id not found under the root, and the constructor keeps that null instead of failing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.DayTimelineView;

/** Views of activity_day_detail: net change, timeline and the day's sessions. */
public final class DayDetailBinding implements ViewBinding {
    /**
     * The view passed to bind; getRoot returns it unchanged.
     */
    public final View root;
    public final Toolbar toolbar;
    public final View heroCard;
    public final TextView tvNetRange;
    public final TextView tvNetDelta;
    public final View pillCharged;
    public final TextView tvCharged;
    public final View pillUsed;
    public final TextView tvUsed;
    public final View timelineCard;
    public final DayTimelineView dayTimeline;
    public final LinearLayout legendRow;
    public final View sessionsCard;
    public final LinearLayout sessionsContainer;
    public final TextView tvEmptyNote;

    /**
     * Private, so instances come only from bind; each findViewById searches root and all of its
     * descendants.
     */
    private DayDetailBinding(View v) {
        root = v;
        toolbar = v.findViewById(R.id.toolbar);
        heroCard = v.findViewById(R.id.heroCard);
        tvNetRange = v.findViewById(R.id.tvNetRange);
        tvNetDelta = v.findViewById(R.id.tvNetDelta);
        pillCharged = v.findViewById(R.id.pillCharged);
        tvCharged = v.findViewById(R.id.tvCharged);
        pillUsed = v.findViewById(R.id.pillUsed);
        tvUsed = v.findViewById(R.id.tvUsed);
        timelineCard = v.findViewById(R.id.timelineCard);
        dayTimeline = v.findViewById(R.id.dayTimeline);
        legendRow = v.findViewById(R.id.legendRow);
        sessionsCard = v.findViewById(R.id.sessionsCard);
        sessionsContainer = v.findViewById(R.id.sessionsContainer);
        tvEmptyNote = v.findViewById(R.id.tvEmptyNote);
    }

    /**
     * Makes a new binding and runs every lookup again on each call; nothing is cached between
     * calls.
     */
    public static DayDetailBinding bind(View view) {
        return new DayDetailBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
