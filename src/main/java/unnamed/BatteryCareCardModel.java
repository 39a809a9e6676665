package unnamed;

import java.util.Objects;

/** The battery care teaser card; a tap opens the care guide. */
public final class BatteryCareCardModel implements ItemData {
    public final int titleRes;
    public final int teaserRes;
    public final Integer iconRes;
    public final String key;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public BatteryCareCardModel(int titleRes, int teaserRes, Integer iconRes, String key, int flags) {
        this.titleRes = titleRes;
        this.teaserRes = teaserRes;
        this.iconRes = iconRes;
        this.key = key;
    }

    @Override
    public long getStableId() {
        return key.hashCode();
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BatteryCareCardModel)) return false;
        BatteryCareCardModel m = (BatteryCareCardModel) o;
        return titleRes == m.titleRes && teaserRes == m.teaserRes && Objects.equals(iconRes, m.iconRes) && key.equals(m.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleRes, teaserRes, iconRes, key);
    }
}
