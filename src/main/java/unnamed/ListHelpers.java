package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListHelpers {
    private ListHelpers() {}

    /** The one-item list of sizes a banner request accepts. */
    public static <T> List<T> toList(T item) {
        return Collections.singletonList(item);
    }
}
