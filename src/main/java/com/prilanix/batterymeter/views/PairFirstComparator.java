package com.prilanix.batterymeter.views;

import java.util.Comparator;

import unnamed.JsonEntry;
import unnamed.ProtoFieldNames;

/**
 * Orders entries by their first (x) value so that the series runs left to right.
 */
public final class PairFirstComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ProtoFieldNames.compareValues(((JsonEntry<Float, ?>) obj).first,
                ((JsonEntry<Float, ?>) obj2).first);
    }
}
