/*
 * Holds a charging profile card's data as two lists, cumulative seconds and average temperatures,
 * with a fixed column count of one. Its value-style equals, hashCode and toString are built from
 * those fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class ChargingProfileCardData implements ShareAppCardMarker {
    public final ArrayList cumulativeSeconds;
    public final ArrayList avgTemp;
    public final int columnsPerRow = 1;

    public ChargingProfileCardData() {
        throw null;
    }

    public ChargingProfileCardData(ArrayList cumulativeSeconds, ArrayList avgTemp) {
        this.cumulativeSeconds = cumulativeSeconds;
        this.avgTemp = avgTemp;
    }

    @Override
    public final long getStableId() {
        // Every instance reports the same stable id, 104, whatever its lists hold, so two cards
        // with different data still share one id.
        return 104L;
    }

    @Override // unnamed.ShareAppCardMarker
    public final int getColumnsPerRow() {
        return this.columnsPerRow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChargingProfileCardData)) {
            return false;
        }
        ChargingProfileCardData chargingProfileCardData = (ChargingProfileCardData) obj;
        // The lists are compared by content through areEqual, which also counts two null lists as
        // equal. columnsPerRow is always 1, so that last test never tells two cards apart.
        return Intrinsics.areEqual(this.cumulativeSeconds, chargingProfileCardData.cumulativeSeconds) && Intrinsics.areEqual(this.avgTemp, chargingProfileCardData.avgTemp) && this.columnsPerRow == chargingProfileCardData.columnsPerRow;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.columnsPerRow) + HashCombiner.combine(this.avgTemp, this.cumulativeSeconds.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChargingProfileCardData(cumulativeSeconds=");
        sb.append(this.cumulativeSeconds);
        sb.append(", avgTemp=");
        sb.append(this.avgTemp);
        sb.append(", columnsPerRow=");
        return StringHelper.appendAndBuild(this.columnsPerRow, ")", sb);
    }
}
