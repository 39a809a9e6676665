/*
 * Summarises (value, key) samples: the first element of each pair is the measured value and the
 * second is the key used to bucket it. computeRatios collects all values, sorts them for the
 * median and the 25th and 75th percentile picks, and splits values by key into three ranges whose
 * sizes and medians it computes with median. The result is returned as an immutable Ratios, with
 * field-wise equality.
 */
package com.prilanix.batterymeter.utils.battery;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Statistics over (value, key) samples: median and quartiles of all values,
 * plus counts and medians for keys below 1000, from 1000 to below 2000, and
 * 2000 and above.
 */
public final class RatioStats {

    /** Median of an unsorted list of numbers; the list must not be empty. */
    public static double median(List values) {
        // Sorts a new copy, so the caller's list keeps its order.
        List sorted = CollectionsKt.sorted((Iterable) values);
        int mid = sorted.size() / 2;
        // Odd size takes the middle element, e.g. [3, 1, 2] gives 2; even size averages the two
        // middle ones, e.g. [4, 1, 3, 2] gives (2 + 3) / 2 = 2.5. An empty list reaches get(-1)
        // and throws IndexOutOfBoundsException.
        if (sorted.size() % 2 == 1) {
            return ((Number) sorted.get(mid)).doubleValue();
        }
        double lower = ((Number) sorted.get(mid - 1)).doubleValue();
        return (((Number) sorted.get(mid)).doubleValue() + lower) / 2.0;
    }

    /** All metrics computed for a single dataset. */
    public static final class Ratios {
        public final int charges;
        public final double median;
        public final double p25;
        public final double p75;
        public final int lowCharges;
        public final Double lowMedian;
        public final int midCharges;
        public final Double midMedian;
        public final int highCharges;
        public final Double highMedian;
        public Ratios(int charges, double median, double p25, double p75,
               int lowCharges, Double lowMedian,
               int midCharges, Double midMedian,
               int highCharges, Double highMedian) {
            this.charges = charges;
            this.median = median;
            this.p25 = p25;
            this.p75 = p75;
            this.lowCharges = lowCharges;
            this.lowMedian = lowMedian;
            this.midCharges = midCharges;
            this.midMedian = midMedian;
            this.highCharges = highCharges;
            this.highMedian = highMedian;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Ratios)) return false;
            Ratios other = (Ratios) o;
            if (charges != other.charges) return false;
            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which stays
            // consistent with Double.hashCode below.
            if (Double.compare(median, other.median) != 0) return false;
            if (Double.compare(p25, other.p25) != 0) return false;
            if (Double.compare(p75, other.p75) != 0) return false;
            if (lowCharges != other.lowCharges) return false;
            if (!Intrinsics.areEqual(lowMedian, other.lowMedian)) return false;
            if (midCharges != other.midCharges) return false;
            if (!Intrinsics.areEqual(midMedian, other.midMedian)) return false;
            if (highCharges != other.highCharges) return false;
            return Intrinsics.areEqual(highMedian, other.highMedian);
        }

        @Override
        public final int hashCode() {
            int result = Integer.hashCode(charges) * 31;
            result = (Double.hashCode(median) + result) * 31;
            result = (Double.hashCode(p25) + result) * 31;
            result = (Double.hashCode(p75) + result) * 31;
            result = (result + Integer.hashCode(lowCharges)) * 31;
            result = (result + (lowMedian == null ? 0 : lowMedian.hashCode())) * 31;
            result = (result + Integer.hashCode(midCharges)) * 31;
            result = (result + (midMedian == null ? 0 : midMedian.hashCode())) * 31;
            result = (result + Integer.hashCode(highCharges)) * 31;
            return result + (highMedian != null ? highMedian.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "Ratios(charges=" + charges + ", median=" + median + ", p25=" + p25 + ", p75=" + p75
                    + ", lowCharges=" + lowCharges + ", lowMedian=" + lowMedian + ", midCharges=" + midCharges
                    + ", midMedian=" + midMedian + ", highCharges=" + highCharges
                    + ", highMedian=" + highMedian + ")";
        }
    }

    /**
     * Compute all metrics from a list of (value, key) pairs.
     * Returns null when the list is empty.
     */
    public static Ratios computeRatios(ArrayList<Pair> samples) {
        // The empty check keeps median and the percentile lookups from indexing an empty list.
        if (samples.isEmpty()) return null;
        List<Double> ratios = new ArrayList<>(samples.size());
        for (Pair s : samples) ratios.add(((Number) s.getFirst()).doubleValue());
        List<Double> sortedAll = CollectionsKt.sorted(ratios);
        List<Double> low = new ArrayList<>();
        // Keys are compared as doubles. A NaN key fails all three range tests and lands in no
        // bucket, so the bucket counts can sum to less than the total.
        for (Pair s : samples) {
            if (((Number) s.getSecond()).doubleValue() < 1000.0) low.add(((Number) s.getFirst()).doubleValue());
        }
        List<Double> mid = new ArrayList<>();
        for (Pair s : samples) {
            if (((Number) s.getSecond()).doubleValue() >= 1000.0 && ((Number) s.getSecond()).doubleValue() < 2000.0) {
                mid.add(((Number) s.getFirst()).doubleValue());
            }
        }
        List<Double> high = new ArrayList<>();
        for (Pair s : samples) {
            if (((Number) s.getSecond()).doubleValue() >= 2000.0) high.add(((Number) s.getFirst()).doubleValue());
        }

        int totalCharges = sortedAll.size();
        double median = median(sortedAll);
        // Nearest-rank picks with no interpolation: for 5 values p25 is index (4) / 4 = 1 and p75
        // is index 12 / 4 = 3, and for one value both are index 0.
        double p25 = sortedAll.get((sortedAll.size() - 1) / 4);
        double p75 = sortedAll.get((sortedAll.size() - 1) * 3 / 4);
        // Empty buckets report a count of 0 and a null median, because median cannot take an empty
        // list.
        return new Ratios(totalCharges, median, p25, p75,
            low.size(), low.isEmpty() ? null : RatioStats.median(low),
            mid.size(), mid.isEmpty() ? null : RatioStats.median(mid),
            high.size(), high.isEmpty() ? null : RatioStats.median(high));
    }
}
