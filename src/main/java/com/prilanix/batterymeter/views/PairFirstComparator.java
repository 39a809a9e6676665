/*
 * Orders Kotlin Pair objects by their first component, cast to Float, so TimeCurveView can sort
 * its points by x before drawing.
 */
package com.prilanix.batterymeter.views;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class PairFirstComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((Pair<Float, ?>) obj).getFirst(),
                ((Pair<Float, ?>) obj2).getFirst());
    }
}
