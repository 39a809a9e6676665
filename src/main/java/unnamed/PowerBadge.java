/*
 * A value object for the live power row of the insights list. Equality and hash cover all four
 * fields while the stable id is constant, so the row keeps one identity and a change to any field
 * only marks its content as changed.
 */
package unnamed;

import java.util.Objects;

/** The live row on top of the insights list: power now and the level change of this session. */
public final class PowerBadge implements ItemData {
    public final String deviceKey;
    public final int levelDelta;
    public final String powerText;
    public final boolean isDischarging;

    public PowerBadge(String deviceKey, int levelDelta, String powerText, boolean isDischarging) {
        this.deviceKey = deviceKey;
        this.levelDelta = levelDelta;
        this.powerText = powerText;
        this.isDischarging = isDischarging;
    }

    @Override
    public long getStableId() {
        // A fixed id: every PowerBadge counts as the same row, whatever it shows.
        return 3L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PowerBadge)) return false;
        PowerBadge b = (PowerBadge) o;
        // Objects.equals accepts a null deviceKey, but powerText is called directly, so this
        // object's powerText must be non-null.
        return Objects.equals(deviceKey, b.deviceKey) && levelDelta == b.levelDelta && powerText.equals(b.powerText)
                && isDischarging == b.isDischarging;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceKey, levelDelta, powerText, isDischarging);
    }
}
