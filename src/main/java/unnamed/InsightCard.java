package unnamed;

import java.util.List;
import java.util.Objects;

/** An explanation card of the insights list: title and body resources, the body's format arguments. */
public final class InsightCard implements ItemData {
    public final int titleRes;
    public final int bodyRes;
    public final List<?> args;
    public final String key;

    /** flags: Kotlin default-argument mask of the data class; the values are taken as given. */
    public InsightCard(int titleRes, int bodyRes, List<?> args, String key, int flags) {
        this.titleRes = titleRes;
        this.bodyRes = bodyRes;
        this.args = args;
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
        if (!(o instanceof InsightCard)) return false;
        InsightCard c = (InsightCard) o;
        return titleRes == c.titleRes && bodyRes == c.bodyRes && Objects.equals(args, c.args) && key.equals(c.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleRes, bodyRes, args, key);
    }
}
