/*
 * Encodes a profiling event by writing its profiling trigger into the encoder context under the
 * field key profilingTrigger. It keeps no state, so it is shared as INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class ProfilingTriggerEncoder implements FieldEncoder {
    public static final ProfilingTriggerEncoder INSTANCE = new ProfilingTriggerEncoder();
    public static final FieldKey PROFILING_TRIGGER_DESCRIPTOR = FieldKey.of("profilingTrigger");

    @Override // unnamed.FieldEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        ReportModel.ProfilingEvent event = (ReportModel.ProfilingEvent) obj;
        ((EncoderContext) obj2).add(PROFILING_TRIGGER_DESCRIPTOR, event.getProfilingTrigger());
    }
}
