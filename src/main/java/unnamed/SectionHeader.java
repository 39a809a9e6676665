package unnamed;

import java.util.Objects;

/** A charger type's heading in the insights list, with how many reports its figures come from. */
public final class SectionHeader implements ItemData {
    public final String title;
    public final int reportCount;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public SectionHeader(String title, int reportCount, int flags) {
        this.title = title;
        this.reportCount = reportCount;
    }

    @Override
    public long getStableId() {
        return ("section" + title).hashCode();
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SectionHeader && title.equals(((SectionHeader) o).title) && reportCount == ((SectionHeader) o).reportCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, reportCount);
    }
}
