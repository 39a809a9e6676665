/*
 * Holds a fixed, read-only list of changelog lines as a static constant.
 */
package unnamed;

import java.util.List;

public final class ChangelogData {
    public static final List<String> changelogItems = kotlin.collections.CollectionsKt.listOf("Added option to set temperature alerts", "Added beautiful widgets", "Fixed Bugs", "Performance Improvements");
}
