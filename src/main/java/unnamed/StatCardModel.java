/*
 * Carries one stat card's display values for the details list, with identity taken from key and
 * content equality over every field. The list can use the stable id to track a card across updates
 * and equals to tell whether its content changed.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** One of the details list's stat cards; key names the metric its tap opens. */
public final class StatCardModel implements ItemData {
    public final String key;
    public final String label;
    public final String value;
    public final int iconRes;
    public final Integer iconTint;
    public final Integer valueColor;
    public final List<Float> sparklineValues;
    public final Integer sparklineColor;
    public final String warning;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public StatCardModel(String key, String label, String value, int iconRes, Integer iconTint, Integer valueColor,
            List<Float> sparklineValues, Integer sparklineColor, String warning, int flags) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
        this.valueColor = valueColor;
        this.sparklineValues = sparklineValues;
        this.sparklineColor = sparklineColor;
        this.warning = warning;
    }

    /**
     * The key's String hash widened to a long, so two models with the same key always get the same
     * id whatever their other fields hold.
     */
    @Override
    public long getStableId() {
        return key.hashCode();
    }

    /**
     * Each stat card fills one column slot of a row.
     */
    @Override
    public int getColumnsPerRow() {
        return 1;
    }

    /**
     * Compares every displayed field; the nullable ones go through Objects.equals, so two nulls
     * match, and sparklineValues compares element by element under the List contract.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StatCardModel)) return false;
        StatCardModel m = (StatCardModel) o;
        return key.equals(m.key) && label.equals(m.label) && value.equals(m.value) && iconRes == m.iconRes
                && Objects.equals(iconTint, m.iconTint) && Objects.equals(valueColor, m.valueColor)
                && Objects.equals(sparklineValues, m.sparklineValues) && Objects.equals(sparklineColor, m.sparklineColor)
                && Objects.equals(warning, m.warning);
    }

    /**
     * Hashes the same fields equals compares, so models that are equal always hash equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(key, label, value, iconRes, iconTint, valueColor, sparklineValues, sparklineColor, warning);
    }
}
