/*
 * Wires a RecyclerView for the history and usage lists. create builds an ItemAdapter whose config
 * maps each item class to a view-type constant and each constant to a holder. It then sets a
 * vertical LinearLayoutManager and returns a HistoryAdapter wrapper whose applyList forwards new
 * lists. Holders built on ViewRow find their views by id when binding. Click handlers are set once
 * in each holder's constructor and report to the shared HistoryListener or to the live-session
 * action.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.DailyBarChartView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The history list's adapter: summary card, daily chart, section title, live session header and
 * one row per stored session.
 */
public final class HistoryAdapterFactory {
    /**
     * viewTypeOf and create must agree on these values; TYPE_SESSION also serves as the fallback
     * for any unmatched item.
     */
    static final int TYPE_SUMMARY = 0, TYPE_CHART = 1, TYPE_SECTION = 2, TYPE_LIVE = 3, TYPE_SESSION = 4,
            TYPE_USAGE_SUMMARY = 5, TYPE_USAGE_CHART = 6, TYPE_APP = 7;

    public static HistoryAdapter create(RecyclerView recyclerView, HistoryListener listener, Function0<Object> liveAction) {
        HistoryAdapter adapter = new HistoryAdapter(new ItemAdapter(new AdapterConfig() {
            @Override
            public int viewTypeOf(Object item) {
                // Checks run top to bottom and the first match wins; an item of any other class
                // gets TYPE_SESSION and is bound by ChargeHistoryViewHolder.
                if (item instanceof SessionSummaryItem) return TYPE_SUMMARY;
                if (item instanceof DailyChargeChartCardData) return TYPE_CHART;
                // Both header classes share one layout and holder; SectionHolder.bind tells them
                // apart.
                if (item instanceof SectionHeaderItem || item instanceof UsageHeaderItem) return TYPE_SECTION;
                if (item instanceof UsageSummaryState) return TYPE_USAGE_SUMMARY;
                if (item instanceof UsageAppsItem) return TYPE_USAGE_CHART;
                if (item instanceof AppUsageEntry) return TYPE_APP;
                if (item instanceof SessionHeader) return TYPE_LIVE;
                return TYPE_SESSION;
            }

            @Override
            public BaseViewHolder create(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Every inflate passes attachToRoot false, leaving the RecyclerView to add the row
                // itself.
                switch (viewType) {
                    case TYPE_SUMMARY:
                        return new SessionHistoryBinder(SessionHistoryBinding.inflate(inflater, parent, false));
                    case TYPE_CHART:
                        return new ChartHolder(new ViewRow(inflater.inflate(R.layout.item_history_chart, parent, false)), listener);
                    case TYPE_SECTION:
                        return new SectionHolder(new ViewRow(inflater.inflate(R.layout.item_history_section, parent, false)));
                    case TYPE_USAGE_SUMMARY:
                        return new UsageSummaryViewHolder(parent);
                    case TYPE_USAGE_CHART:
                        return new UsageChartHolder(new ViewRow(inflater.inflate(R.layout.item_usage_chart, parent, false)), listener);
                    case TYPE_APP:
                        return new AppRowHolder(new ViewRow(inflater.inflate(R.layout.item_app_usage, parent, false)), listener);
                    case TYPE_LIVE:
                        return new LiveHolder(new ViewRow(inflater.inflate(R.layout.item_history_live, parent, false)), liveAction);
                    // Catches TYPE_SESSION and any view type not listed above.
                    default:
                        return new ChargeHistoryViewHolder(parent, listener);
                }
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The RecyclerView holds the inner ItemAdapter, not the wrapper; callers push lists
        // through HistoryAdapter.applyList.
        recyclerView.setAdapter(adapter.adapter);
        return adapter;
    }

    public static final class HistoryAdapter {
        public final ItemAdapter adapter;

        HistoryAdapter(ItemAdapter adapter) {
            this.adapter = adapter;
        }

        public void applyList(List<?> items) {
            adapter.submitItems(items);
        }
    }

    /** A row bound by looking its views up by id. */
    static final class ViewRow implements BindingRoot {
        final View root;

        ViewRow(View root) {
            this.root = root;
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** The 7-day and 30-day charge bars; a tapped bar opens that day. */
    static final class ChartHolder extends BaseViewHolder {
        ChartHolder(ViewRow row, HistoryListener listener) {
            super(row);
            DailyBarChartView week = row.root.findViewById(R.id.chart_7d);
            DailyBarChartView month = row.root.findViewById(R.id.chart_30d);
            // A tapped bar reports its time field as the day. The lambdas return Unit.INSTANCE
            // because the Kotlin callback expects a value. The listener is captured once, so a
            // recycled holder keeps reporting to the same one.
            week.setOnBarTapped(b -> { listener.onDayClicked(b.time); return Unit.INSTANCE; });
            month.setOnBarTapped(b -> { listener.onDayClicked(b.time); return Unit.INSTANCE; });
        }

        @Override
        public void bind(Versioned item) {
            DailyChargeChartCardData data = (DailyChargeChartCardData) item;
            // Views are looked up again on each bind. Assigning the bars field runs no code, so
            // invalidate is what makes each chart redraw with the new data.
            DailyBarChartView week = view.findViewById(R.id.chart_7d);
            DailyBarChartView month = view.findViewById(R.id.chart_30d);
            week.bars = data.weekBars;
            month.bars = data.monthBars;
            week.invalidate();
            month.invalidate();
        }
    }

    static final class SectionHolder extends BaseViewHolder {
        SectionHolder(ViewRow row) {
            super(row);
        }

        @Override
        public void bind(Versioned item) {
            TextView title = view.findViewById(R.id.tv_section_title);
            // Bold is applied on every bind, whichever header type the row shows.
            title.setTypeface(Typeface.DEFAULT_BOLD);
            if (item instanceof UsageHeaderItem) {
                title.setText(((UsageHeaderItem) item).title);
                // Returns before the padding step, so a usage header keeps whatever top padding
                // the recycled view last had.
                return;
            }
            SectionHeaderItem header = (SectionHeaderItem) item;
            title.setText(header.getTitle());
            // Only the top padding changes, converted from dp to pixels; the other sides keep
            // their current values.
            view.setPadding(view.getPaddingLeft(), BatteryUtils.dpToPx(header.getTopPaddingDp()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** The live session: label, since when, level range and change, power; a tap opens the live report. */
    static final class LiveHolder extends BaseViewHolder {
        LiveHolder(ViewRow row, Function0<Object> liveAction) {
            super(row);
            // A tap anywhere on the row runs the action, and its return value is ignored.
            row.root.setOnClickListener(v -> liveAction.invoke());
        }

        @Override
        public void bind(Versioned item) {
            SessionHeader h = (SessionHeader) item;
            ((TextView) view.findViewById(R.id.tv_live_label)).setText(h.getLabel());
            ((TextView) view.findViewById(R.id.tv_live_since)).setText(h.getSinceText());
            ((TextView) view.findViewById(R.id.tv_live_levels)).setText(h.getStartLevel() + "% → " + h.getCurrentLevel() + "%");
            int delta = h.getDeltaPct();
            ((TextView) view.findViewById(R.id.tv_live_delta)).setText((delta > 0 ? "+" : "") + delta + "%");
            ((TextView) view.findViewById(R.id.tv_live_power)).setText(h.getPowerText());
        }
    }

    /** The usage tab's 7-day screen time bars; a tapped bar opens that day. */
    static final class UsageChartHolder extends BaseViewHolder {
        UsageChartHolder(ViewRow row, HistoryListener listener) {
            super(row);
            DailyBarChartView chart = row.root.findViewById(R.id.chart_usage);
            // Usage bars report through onDaySelected, not onDayClicked, so the two lists can
            // handle day taps separately.
            chart.setOnBarTapped(b -> { listener.onDaySelected(b.time); return Unit.INSTANCE; });
        }

        @Override
        public void bind(Versioned item) {
            DailyBarChartView chart = view.findViewById(R.id.chart_usage);
            chart.bars = ((UsageAppsItem) item).days;
            chart.invalidate();
        }
    }

    /** One app: name, screen time, share of the total and estimated drain; a tap opens the app. */
    static final class AppRowHolder extends BaseViewHolder {
        /**
         * Holds the last bound item. The click handler set in the constructor reads it at tap
         * time, so a tap reports the row's current app, and a tap before any bind passes null.
         */
        AppUsageEntry entry;

        AppRowHolder(ViewRow row, HistoryListener listener) {
            super(row);
            row.root.setOnClickListener(v -> listener.onAppSelected(entry));
        }

        @Override
        public void bind(Versioned item) {
            entry = (AppUsageEntry) item;
            ((TextView) view.findViewById(R.id.tv_app_name)).setText(AppLabelCache.getLabel(context.getPackageManager(), entry.packageName));
            ((TextView) view.findViewById(R.id.tv_app_time)).setText(BatteryUtils.formatDurationMillis(entry.screenTime));
            ((TextView) view.findViewById(R.id.tv_app_share)).setText(String.format(java.util.Locale.getDefault(), "%.1f%%", entry.sharePercent));
            ((TextView) view.findViewById(R.id.tv_app_drain)).setText(entry.estimatedMah != null
                    ? context.getString(R.string.usage_est_mah, String.valueOf(entry.estimatedMah)) : "");
        }
    }
}
