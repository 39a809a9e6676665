/*
 * Item without fields: all instances compare equal to each other, and toString reports null title,
 * subtitle and id with zero columns.
 */
package unnamed;

import java.io.Serializable;

public final class TextItemData implements ShareAppCardMarker, Versioned, Serializable {
	public TextItemData() {
		super();
	}


	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof TextItemData))
			return false;

		return true;
	}


	@Override
	public final int hashCode() {
		throw null;
	}

	@Override
	public final String toString() {
		return "TextItemType1Data(title=null, subtitle=null, id=null, columnsPerRow=0)";
	}


	@Override
	public final long getStableId() {
		throw null;
	}

	@Override
	public final int getColumnsPerRow() {
		// Always reports zero columns per row, matching the value toString prints.
		return 0;
	}
}
