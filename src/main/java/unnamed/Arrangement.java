/*
 * Sizes three tiers of items, small, medium and large, so they fill a given space, and picks the
 * best combination of counts. The constructor starts the small size from xf.b of the target and
 * bounds and adjusts it by the leftover space. It then solves for a large size that fills the
 * space exactly when medium sits halfway between small and large, and shifts a bounded amount
 * between medium and large toward the target. findBest builds one Arrangement per combination of
 * counts and keeps the one with the lowest cost.
 */
package unnamed;

public final class Arrangement {
    /**
     * Multiplier on the cost; findBest gives later candidates larger values, so for an equal size
     * error an earlier combination costs less.
     */
    public final int priority;
    public int smallCount;
    public float smallSize;
    public int mediumCount;
    public float mediumSize;
    public final int largeCount;
    public float largeSize;
    /**
     * Weighted distance of the final large size from its target, or Float.MAX_VALUE when the sizes
     * are not strictly ordered.
     */
    public final float cost;

    public Arrangement(int priority, float targetSmallSize, float minSmallSize, float maxSmallSize, int smallCount, float targetMediumSize, int mediumCount, float targetLargeSize, int largeCount, float availableSpace) {
        super();
        this.priority = priority;

        float smallSize = xf.b(targetSmallSize, minSmallSize, maxSmallSize);
        this.smallSize = smallSize;
        this.smallCount = smallCount;
        this.mediumSize = targetMediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = targetLargeSize;
        this.largeCount = largeCount;

        // Space left after placing every tier at its starting size; its sign decides whether small
        // items grow or shrink.
        float leftoverSpace = availableSpace - (smallSize * (float) smallCount + (targetMediumSize * (float) mediumCount + targetLargeSize * (float) largeCount));

        if (smallCount > 0 && leftoverSpace > 0.0f) {
            // Each small item takes an equal share of the leftover but never grows past
            // maxSmallSize.
            smallSize += Math.min(leftoverSpace / (float) smallCount, maxSmallSize - smallSize);
            this.smallSize = smallSize;
        }
        else if (smallCount > 0 && leftoverSpace < 0.0f) {
            // Shrinks by an equal share of the shortfall, stopping at minSmallSize.
            smallSize += Math.max(leftoverSpace / (float) smallCount, minSmallSize - smallSize);
            this.smallSize = smallSize;
        }

        int localSmallCount = this.smallCount;
        if (localSmallCount <= 0) {
            smallSize = 0.0f;
        }

        this.smallSize = smallSize;
        int localMediumCount = this.mediumCount;
        float halfMediumCount = (float) localMediumCount / 2.0f;
        // Solves sc*s + mc*(s+L)/2 + lc*L = availableSpace for L. Example: space 100, small 12, sc
        // 2, mc 2, lc 1 gives L = (100 - 3*12) / 2 = 32 and medium (12+32)/2 = 22.
        float newLargeSize = (availableSpace - ((float) localSmallCount + halfMediumCount) * (localSmallCount > 0 ? smallSize : 0.0f)) / (halfMediumCount + (float) largeCount);
        this.largeSize = newLargeSize;
        float newMediumSize = (smallSize + newLargeSize) / 2.0f;
        this.mediumSize = newMediumSize;

        if (localMediumCount > 0 && newLargeSize != targetLargeSize) {
            float largeDiff = (targetLargeSize - newLargeSize) * (float) largeCount;
            // The transfer is capped at a tenth of the total medium space, and medium loses what
            // large gains, so the total stays the same. In the example, with target large 30,
            // largeDiff is -2 and the cap is 4.4, so medium becomes 23 and large 30, still
            // 24+46+30 = 100.
            float boundedDiff = Math.min(Math.abs(largeDiff), newMediumSize * 0.1f * (float) localMediumCount);

            if (largeDiff > 0.0f) {
                newMediumSize = this.mediumSize - boundedDiff / (float) this.mediumCount;
                this.mediumSize = newMediumSize;
                newLargeSize = boundedDiff / (float) largeCount + this.largeSize;
                this.largeSize = newLargeSize;
            }
            else {
                newMediumSize = boundedDiff / (float) this.mediumCount + this.mediumSize;
                this.mediumSize = newMediumSize;
                newLargeSize = this.largeSize - boundedDiff / (float) largeCount;
                this.largeSize = newLargeSize;
            }
        }

        // Compute cost
        if (largeCount > 0 && this.smallCount > 0 && localMediumCount > 0) {
            // The comparisons are negated so a NaN size also gets Float.MAX_VALUE; when there are
            // medium items, large must exceed medium and medium must exceed small.
            if (!(newLargeSize > newMediumSize) || !(newMediumSize > this.smallSize)) {
                cost = Float.MAX_VALUE;
                return;
            }
        }
        else if (largeCount > 0 && this.smallCount > 0 && !(newLargeSize > this.smallSize)) {
            cost = Float.MAX_VALUE;
            return;
        }

        // In the example, large ends exactly at its target, so the cost is 0.
        cost = priority * Math.abs(targetLargeSize - newLargeSize);
    }

    public static Arrangement findBest(float availableSpace, float targetSmallSize, float minSmallSize, float maxSmallSize, int[] smallCounts, float targetMediumSize, int[] mediumCounts, float targetLargeSize, int[] largeCounts) {
        Arrangement best = null;
        // Counts candidates in loop order from 1, so the n-th combination tried has priority n.
        int priority = 1;

        for (int largeCount : largeCounts) {
            for (int mediumCount : mediumCounts) {
                for (int smallCount : smallCounts) {
                    Arrangement result = new Arrangement(priority, targetSmallSize, minSmallSize, maxSmallSize, smallCount, targetMediumSize, mediumCount, targetLargeSize, largeCount, availableSpace);
                    float currentCost = result.cost;
                    // Strict less-than keeps the earliest of equal costs, and a zero cost cannot
                    // be beaten, so the search returns at once. Any empty count array leaves best
                    // null.
                    if (best == null || currentCost < best.cost) {
                        if (currentCost == 0.0F) {
                            return result;
                        }
                        best = result;
                    }

                    ++priority;
                }
            }
        }

        return best;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Arrangement [priority=").append(this.priority).append(", smallCount=").append(this.smallCount).append(", smallSize=").append(this.smallSize).append(", mediumCount=").append(this.mediumCount).append(", mediumSize=").append(this.mediumSize).append(", largeCount=").append(this.largeCount).append(", largeSize=").append(this.largeSize).append(", cost=").append(this.cost).append("]");
        return stringBuilder.toString();
    }
}
