/*
 * Builds the details list once. An ItemAdapter gets a config that maps each card class to a view
 * type and a holder. A two-column GridLayoutManager gets a span lookup that reads each card's
 * columns. A ListController wraps the adapter so callers only submit new card lists. Clicks reach
 * the fragment through ListActions, a MetricClickHandler and the premium listener.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Sets up the details list: a two-column grid whose rows are built by type of card. */
public final class ListControllers {
    /**
     * These are the view type codes. viewTypeOf and create must agree on them, and any unmatched
     * item falls to TEXT_CARD.
     */
    private static final int HEADER = 0;
    private static final int STAT = 1;
    private static final int TEXT_CARD = 2;
    private static final int HEALTH = 3;
    private static final int INSIGHT = 4;
    private static final int PERCENTILE = 5;
    private static final int COMPARISON = 6;

    /** The adapter of a set-up list and the way to hand it a new list of cards. */
    public static final class ListController {
        public final ItemAdapter adapter;

        public ListController(ItemAdapter adapter) {
            this.adapter = adapter;
        }

        public void submit(List<?> items) {
            adapter.submitItems(items);
        }
    }

    public static ListController create(RecyclerView recyclerView, PremiumCardListener premiumListener, ListActions actions) {
        // One handler is shared by every stat card holder.
        MetricClickHandler metricClick = new MetricClickHandler(actions.fragment);
        ItemAdapter adapter = new ItemAdapter(new AdapterConfig() {
            @Override
            public int viewTypeOf(Object item) {
                // If a card class passes more than one of these instanceof checks, the first match
                // wins.
                if (item instanceof GaugeHeaderItem) return HEADER;
                if (item instanceof StatCardModel) return STAT;
                if (item instanceof CapacityItem) return HEALTH;
                if (item instanceof PercentileCardData) return PERCENTILE;
                if (item instanceof ChargerComparisonItem) return COMPARISON;
                if (item instanceof ChargingProfileCardData) return INSIGHT;
                // Anything not matched above, including null, becomes a text card.
                return TEXT_CARD;
            }

            @Override
            public BaseViewHolder create(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case HEADER:
                        // ListActions serves as the header's listener, so pause and hint dismissal
                        // go through it.
                        return new GaugeHeaderViewHolder(parent, new CallbackInvoker(0, actions.fragment), actions);
                    case STAT:
                        return new StatCardViewHolder(parent, metricClick);
                    // The benchmark cards open the charging insights on the matching part.
                    case PERCENTILE:
                        return new PercentileCardViewHolder(parent, premiumListener,
                                () -> actions.fragment.launchChargingInsights(BatteryHistoryRepository.Focus.POWER));
                    case COMPARISON:
                        return new ChargerComparisonViewHolder(parent, premiumListener,
                                () -> actions.fragment.launchChargingInsights(BatteryHistoryRepository.Focus.POWER));
                    case INSIGHT:
                        return new ChargingProfileViewHolder(parent, premiumListener,
                                () -> actions.fragment.launchChargingInsights(BatteryHistoryRepository.Focus.PROFILE));
                    case HEALTH:
                        // A tap on the health card opens the health metric.
                        return new HealthCardViewHolder(parent, premiumListener, new SwitchThunk(0, actions.fragment));
                    default:
                        return new TextCardViewHolder(parent, actions);
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        // Cards of one column sit two to a row; every other row spans the width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = adapter.getItem(position);
                // Span 1 of 2 puts a card beside its neighbour. Items outside the list (null),
                // items that are not ItemData, and ItemData with the default columns value of 2
                // all take both spans.
                return item instanceof ItemData && ((ItemData) item).getColumnsPerRow() == 1 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The returned controller hands new card lists to this adapter, which replaces the list
        // and redraws every row each time.
        recyclerView.setAdapter(adapter);
        return new ListController(adapter);
    }
}
