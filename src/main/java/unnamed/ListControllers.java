package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Sets up the details list: a two-column grid whose rows are built by type of card. */
public final class ListControllers {
    private static final int HEADER = 0;
    private static final int STAT = 1;
    private static final int TEXT_CARD = 2;
    private static final int HEALTH = 3;
    private static final int INSIGHT = 4;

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
        MetricClickHandler metricClick = new MetricClickHandler(actions.fragment);
        ItemAdapter[] list = new ItemAdapter[1];
        ItemAdapter adapter = new ItemAdapter(new AdapterConfig() {
            @Override
            public int viewTypeOf(Object item) {
                if (item instanceof GaugeHeaderItem) return HEADER;
                if (item instanceof StatCardModel) return STAT;
                if (item instanceof CapacityItem) return HEALTH;
                if (item instanceof PercentileCardData || item instanceof ChargerComparisonItem
                        || item instanceof ChargingProfileCardData) return INSIGHT;
                return TEXT_CARD;
            }

            @Override
            public BaseViewHolder create(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case HEADER:
                        return new GaugeHeaderViewHolder(parent, new CallbackInvoker(0, actions.fragment), actions);
                    case STAT:
                        return new StatCardViewHolder(parent, metricClick);
                    case INSIGHT: {
                        // The benchmark cards open the charging insights on the matching part.
                        InsightRowViewHolder holder = new InsightRowViewHolder(parent, premiumListener);
                        holder.binding.root.setOnClickListener(v -> {
                            Object item = list[0].getItem(holder.getBindingAdapterPosition());
                            actions.fragment.launchChargingInsights(item instanceof ChargingProfileCardData
                                    ? BatteryHistoryRepository.Focus.PROFILE : BatteryHistoryRepository.Focus.POWER);
                        });
                        return holder;
                    }
                    case HEALTH:
                        // A tap on the health card opens the health metric.
                        return new HealthCardViewHolder(parent, premiumListener, actions::openHealth);
                    default:
                        return new TextCardViewHolder(parent, actions);
                }
            }
        });
        list[0] = adapter;
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        // Cards of one column sit two to a row; every other row spans the width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = adapter.getItem(position);
                return item instanceof ItemData && ((ItemData) item).getColumnsPerRow() == 1 ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return new ListController(adapter);
    }
}
