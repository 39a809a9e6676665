/*
 * Holds a mutable list of ListEntry items, empty at construction.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
	public final ArrayList<ListEntry> items = new ArrayList<>();
}
