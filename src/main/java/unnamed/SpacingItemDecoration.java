/*
 * Gives RecyclerView items the four paddings from ItemSpacingConfig when the adapter item at a
 * view's position is one of the listed text, record or card types. Any other item keeps the
 * offsets the base call set. The item is found through an ItemAtPositionFunction wrapped around
 * the adapter.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final ItemAtPositionFunction itemLookup;

    public final ItemSpacingConfig spacing;

    public SpacingItemDecoration(ItemAdapter adapter, ItemSpacingConfig spacing) {
        super();
        // Built with 0 and the adapter; invoke takes an adapter position and returns the item to
        // classify.
        this.itemLookup = new ItemAtPositionFunction(0, adapter);
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index;

        // The base call resets outRect to zero first, so an item matching no type below ends with
        // zero offsets.
        super.getItemOffsets(outRect, view, parent, state);

        // A view without a holder or adapter position maps to index -1, which is still passed to
        // itemLookup.
        index = parent.getChildAdapterPosition(view);

        Object item = this.itemLookup.invoke(index);
        boolean isTextItem = item instanceof TextItemData;

        ItemSpacingConfig spacing = this.spacing;
        if (isTextItem) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, spacing.bottomPadding);
            return;
        }

        if (item instanceof DischargeRecord) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, spacing.bottomPadding);
            return;
        }
        if (item instanceof AppUsageEntry) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, spacing.bottomPadding);
            return;
        }

        // Every matching type gets the same four paddings, so the order of the checks does not
        // change the result. A new card type must be added here to get spacing.
        boolean isStandardCard = item instanceof ChargeTimeItem
                || item instanceof ChargingProfileCardData
                || item instanceof PercentileCardData
                || item instanceof ChargerComparisonItem
                || item instanceof CapacityItem
                || item instanceof StatCardModel
                || item instanceof DeviceInfoItem
                || item instanceof BatteryCareCardModel
                || item instanceof ShareAppCardData
                || item instanceof DailyChargeChartCardData;

        // A null item fails every instanceof test and keeps the base offsets.
        if (isStandardCard) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, spacing.bottomPadding);
        }
    }
}
