/*
 * Keeps a shared queue of double samples and reports their median.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

public final class MedianSampler {
    public static Boolean enabled;
    public static final MedianSampler INSTANCE = new MedianSampler();
    public static final ArrayDeque<Double> samples = new ArrayDeque<>(60);

    public static double median() {
        ArrayDeque<Double> sampleQueue = samples;
        if (sampleQueue.isEmpty()) {
            // An empty queue gives 0.0 instead of failing.
            return 0.0d;
        }
        List sorted = CollectionsKt.sorted(sampleQueue);
        // Takes the upper middle element rather than an average: sorted samples 1, 2, 3, 4 give
        // index 4/2 = 2, which is 3.
        return ((Number) sorted.get(sorted.size() / 2)).doubleValue();
    }
}
