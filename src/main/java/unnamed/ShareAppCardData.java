/*
 * Value type whose only state, columnsPerRow, is always 1. So every instance equals every other
 * one, all share one hash code, and all report the same fixed stable ID.
 */
package unnamed;

public final class ShareAppCardData implements ShareAppCardMarker, Versioned {
    public final int columnsPerRow;

    public ShareAppCardData() {
        this(0);
    }

    // The argument is ignored; the column count is always 1.
    public ShareAppCardData(int i) {
        this.columnsPerRow = 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Compares only columnsPerRow, which every constructor sets to 1, so any two instances
            // are equal.
            return (obj instanceof ShareAppCardData) && getColumnsPerRow() == ((ShareAppCardData) obj).getColumnsPerRow();
        }
        return true;
    }

    @Override
    public final long getStableId() {
        // A fixed constant shared by every instance, not derived from any field.
        return 1073099470;
    }

    @Override
    public final int getColumnsPerRow() {
        return this.columnsPerRow;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(getColumnsPerRow());
    }

    @Override
    public final String toString() {
        int columnsPerRow = getColumnsPerRow();
        return BooleanHashing.concat("ShareAppCardData(columnsPerRow=", columnsPerRow, ")");
    }
}
