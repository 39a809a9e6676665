/*
 * Singleton encoder that writes one ExceptionData into an EncoderContext under five named keys, in
 * the order type, reason, frames, causedBy, then overflowCount as an int.
 */
package unnamed;

import java.io.IOException;

public final class ExceptionEncoder implements FieldEncoder {
    public static final ExceptionEncoder INSTANCE = new ExceptionEncoder();
    public static final FieldKey TYPE_DESCRIPTOR = FieldKey.of("type");
    public static final FieldKey REASON_DESCRIPTOR = FieldKey.of("reason");
    public static final FieldKey FRAMES_DESCRIPTOR = FieldKey.of("frames");
    public static final FieldKey CAUSED_BY_DESCRIPTOR = FieldKey.of("causedBy");
    public static final FieldKey OVERFLOW_COUNT_DESCRIPTOR = FieldKey.of("overflowCount");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // encode takes Object parameters, so passing any other type fails here with
        // ClassCastException.
        CrashReport.SessionData.EventData.AppData.ExecutionData.ExceptionData exception = (CrashReport.SessionData.EventData.AppData.ExecutionData.ExceptionData) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(TYPE_DESCRIPTOR, exception.getType());
        context.add(REASON_DESCRIPTOR, exception.getReason());
        context.add(FRAMES_DESCRIPTOR, exception.getFrames());
        context.add(CAUSED_BY_DESCRIPTOR, exception.getCausedBy());
        context.addInt(OVERFLOW_COUNT_DESCRIPTOR, exception.getOverflowCount());
    }
}
