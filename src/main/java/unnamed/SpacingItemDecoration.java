package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final ItemAtPositionFunction itemLookup;

    public final ItemSpacingConfig spacing;

    public SpacingItemDecoration(ItemAdapter adapter, ItemSpacingConfig spacing) {
        super();
        this.itemLookup = new ItemAtPositionFunction(0, adapter);
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index;

        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(view);
        if (holder != null) {
            RecyclerView owner = holder.mOwnerRecyclerView;
            if (owner != null) {
                // A view without a holder or owner maps to index -1, which is still passed to
                // itemLookup.
                index = owner.getAdapterPositionInRecyclerView(holder);
            } else {
                index = -1;
            }
        } else {
            index = -1;
        }

        Versioned item = (Versioned) this.itemLookup.invoke(index);
        boolean isTextItem = item instanceof TextItemData;

        ItemSpacingConfig spacing = this.spacing;
        // Text, discharge and app-usage rows get all four paddings, the same as the standard cards
        // below.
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

        // This item gets no bottom spacing
        if (item instanceof FooterItemData) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, 0);
            return;
        }

        boolean isStandardCard = item instanceof ChargeCycleCardData
                || item instanceof ChargeSessionCardData
                || item instanceof ChargingProfileCardData
                || item instanceof LiveCurrentCardData
                || item instanceof BatteryHealthCardData
                || item instanceof PercentileCardData
                || item instanceof ChargerComparisonItem
                || item instanceof CapacityCardData
                || item instanceof StatCardModel
                || item instanceof DeviceInfoCardData
                || item instanceof ShareAppCardData
                || item instanceof PowerUsageCardData
                || item instanceof ChargingSpeedCardData
                || item instanceof LevelHistoryCardData
                || item instanceof DailyChargeChartCardData
                || item instanceof UsageSummaryState
                || item instanceof TemperatureCardData
                || item instanceof InsightCardData;

        // Any item type not listed keeps the offsets set by super. A new item type gets no spacing
        // until it is added here.
        if (isStandardCard) {
            outRect.set(spacing.leftPadding, spacing.topPadding, spacing.rightPadding, spacing.bottomPadding);
        }
    }
}
