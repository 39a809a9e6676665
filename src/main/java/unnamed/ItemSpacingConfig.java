/*
 * Immutable value holding left, top, right and bottom paddings. Equality compares all four fields,
 * hashing uses all four, and toString prints each by name.
 */
package unnamed;

public final class ItemSpacingConfig {
	public final int leftPadding;
	public final int topPadding;
	public final int rightPadding;
	public final int bottomPadding;


	public ItemSpacingConfig(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
		this.leftPadding = leftPadding;
		this.topPadding = topPadding;
		this.rightPadding = rightPadding;
		this.bottomPadding = bottomPadding;
	}


	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		// An instanceof check is enough here because the class is final, so no subclass can break
		// symmetry.
		if (!(obj instanceof ItemSpacingConfig))
			return false;
		ItemSpacingConfig itemSpacingConfig = (ItemSpacingConfig) obj;
		if (this.leftPadding != itemSpacingConfig.leftPadding)
			return false;
		if (this.topPadding != itemSpacingConfig.topPadding)
			return false;
		if (this.rightPadding != itemSpacingConfig.rightPadding)
			return false;
		if (this.bottomPadding != itemSpacingConfig.bottomPadding)
			return false;
		return true;
	}


	@Override
	public final int hashCode() {
		int bottomPadding = this.bottomPadding;
		// Left's hash times 31 seeds the chain, top and then right are folded in through
		// IntHashing.combine with factor 31, and bottom's hash is added last, so every field
		// affects the result.
		return Integer.hashCode(bottomPadding) + IntHashing.combine(this.rightPadding, IntHashing.combine(this.topPadding, Integer.hashCode(this.leftPadding) * 31, 31), 31);
	}


	@Override
	public final String toString() {
		return "ItemSpacingConfig(leftPadding=" + this.leftPadding + ", topPadding=" + this.topPadding + ", rightPadding=" + this.rightPadding + ", bottomPadding=" + this.bottomPadding + ")";
	}

}
