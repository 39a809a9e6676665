package unnamed;

import java.util.List;

public final class MedianSampler {
    public static Boolean enabled;
    public static final MedianSampler INSTANCE = new MedianSampler();
    public static final SampleQueue<Double> samples = new SampleQueue<>(60);

    public static double median() {
        SampleQueue sampleQueue = samples;
        if (sampleQueue.isEmpty()) {
            return 0.0d;
        }
        List sorted = na0.W(sampleQueue);
        return ((Number) sorted.get(sorted.size() / 2)).doubleValue();
    }
}
