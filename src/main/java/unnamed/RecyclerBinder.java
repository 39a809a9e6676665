/*
 * Builds the insights list's adapter from a type mapper and a holder factory, gives the
 * RecyclerView a vertical linear layout, then returns a Result through which callers push new
 * rows. The numbers viewTypeOf returns are the same ones create switches on, so a new row type
 * must be added to both.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Sets up the charging insights list: one column of rows. */
public final class RecyclerBinder {
    /** The list's adapter and the way to hand it new rows. */
    public static final class Result {
        public final ItemAdapter adapter;

        public Result(ItemAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Forwards to the adapter, which owns the row list.
         */
        public void submit(List<?> items) {
            adapter.submitItems(items);
        }
    }

    public static Result attach(RecyclerView recyclerView, PremiumCardListener premiumListener) {
        ItemAdapter adapter = new ItemAdapter(new AdapterConfig() {
            @Override
            public int viewTypeOf(Object item) {
                // Percentile card is 1, charger comparison 2, charging profile 3; anything else,
                // null included since instanceof is false on null, gets 0 and a plain insight row.
                if (item instanceof PercentileCardData) return 1;
                if (item instanceof ChargerComparisonItem) return 2;
                if (item instanceof ChargingProfileCardData) return 3;
                return 0;
            }

            @Override
            public BaseViewHolder create(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case 1:
                        // Every holder gets the same premium listener.
                        return new PercentileCardViewHolder(parent, premiumListener, null);
                    case 2:
                        return new ChargerComparisonViewHolder(parent, premiumListener, null);
                    case 3:
                        return new ChargingProfileViewHolder(parent, premiumListener, null);
                    default:
                        // Covers 0 and any number the mapper does not produce.
                        return new InsightRowViewHolder(parent, premiumListener);
                }
            }
        });
        // LinearLayoutManager's default orientation is vertical, which gives one column; without a
        // layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        return new Result(adapter);
    }
}
