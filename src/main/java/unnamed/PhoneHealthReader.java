package unnamed;

/**
 * Health the phone reports itself, from the full-charge and design capacity extras some vendors
 * (Motorola) put on the battery broadcast.
 */
public final class PhoneHealthReader {
    public static final class PhoneHealth {
        public final int capacityMah;
        public final int designMah;
        public final Integer percent;

        public PhoneHealth(int capacityMah, int designMah, Integer percent) {
            this.capacityMah = capacityMah;
            this.designMah = designMah;
            this.percent = percent;
        }

        /** The given percent, else full-charge over design capacity, rounded. */
        public int healthPercent() {
            if (percent != null) return percent;
            return Math.round(capacityMah * 100f / designMah);
        }
    }

    /**
     * Null unless both capacities are positive and give a health within 1..100 percent.
     */
    public static PhoneHealth read(Integer capacityMah, Integer designMah, Integer percent) {
        if (capacityMah == null || designMah == null || capacityMah <= 0 || designMah <= 0) return null;
        PhoneHealth health = new PhoneHealth(capacityMah, designMah, percent);
        int pct = health.healthPercent();
        return pct >= 1 && pct <= 100 ? health : null;
    }
}
