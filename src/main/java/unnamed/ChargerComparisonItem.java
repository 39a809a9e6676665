/*
 * Immutable value of the charger comparison card: a list of ChargerSeries, one per charger type,
 * plus an optional session count, with stable id 103. Two items are equal when their series lists
 * match element by element and their counts match. Because ChargerSeries.Point's equals leaves out
 * share, items that differ only in bar lengths compare equal.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** The charger comparison card: one power series per charger type. */
public final class ChargerComparisonItem implements ShareAppCardMarker {
    public final List<ChargerSeries> sessions;
    public final Integer sessionCount;

    public ChargerComparisonItem(List<ChargerSeries> sessions, Integer sessionCount) {
        this.sessions = sessions;
        this.sessionCount = sessionCount;
    }

    @Override
    public long getStableId() {
        return 103L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChargerComparisonItem)) return false;
        ChargerComparisonItem c = (ChargerComparisonItem) o;
        return sessions.equals(c.sessions) && Objects.equals(sessionCount, c.sessionCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessions, sessionCount);
    }
}
