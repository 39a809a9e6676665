/*
 * Immutable set of three offload support flags, made through Builder. build refuses either
 * secondary flag without formatSupported, and DEFAULT has all three false.
 */
package unnamed;

public final class OffloadFormatSupport {
    public static final OffloadFormatSupport DEFAULT = new Builder().build();

    public final boolean formatSupported;
    public final boolean secondaryOne;
    public final boolean secondaryTwo;

    public OffloadFormatSupport(Builder builder) {
        this.formatSupported = builder.formatSupported;
        this.secondaryOne = builder.secondaryOne;
        this.secondaryTwo = builder.secondaryTwo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match; the class is final, so no subclass can be equal.
        if (other != null && OffloadFormatSupport.class == other.getClass()) {
            OffloadFormatSupport that = (OffloadFormatSupport) other;
            return this.formatSupported == that.formatSupported
                    && this.secondaryOne == that.secondaryOne
                    && this.secondaryTwo == that.secondaryTwo;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Packs the flags into three bits, formatSupported 4, secondaryOne 2 and secondaryTwo 1,
        // so each of the eight combinations hashes to its own value 0..7; true, true, false gives
        // 6.
        return ((formatSupported ? 1 : 0) << 2)
                + ((secondaryOne ? 1 : 0) << 1)
                + (secondaryTwo ? 1 : 0);
    }

    public static final class Builder {
        public boolean formatSupported;
        public boolean secondaryOne;
        public boolean secondaryTwo;

        public final OffloadFormatSupport build() {
            // Example: formatSupported false with secondaryOne true throws, while all three false
            // is allowed.
            if (!this.formatSupported && (this.secondaryOne || this.secondaryTwo)) {
                throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
            }
            return new OffloadFormatSupport(this);
        }
    }
}
