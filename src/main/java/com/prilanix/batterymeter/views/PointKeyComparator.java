package com.prilanix.batterymeter.views;

import java.util.Comparator;

import unnamed.Comparisons;
import unnamed.Pair;

/** Orders chart points by their battery percent. */
public final class PointKeyComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // Only the percent is compared, so points with equal percent compare as equal.
        return Comparisons.compareValues((Integer) ((Pair) left).first, (Integer) ((Pair) right).first);
    }
}
