/*
 * Casts both arguments to Pair and compares their Integer first components in ascending order;
 * SessionCurveView.setData sorts its points with it.
 */
package com.prilanix.batterymeter.views;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/** Orders chart points by their battery percent. */
public final class PointKeyComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues((Integer) ((Pair) left).getFirst(), (Integer) ((Pair) right).getFirst());
    }
}
