/*
 * Encodes a log source's metrics as two fields, logSource and logEventDropped. Each field is
 * described by a FieldKey whose ProtoField annotation maps it to tag 1 or tag 2 respectively.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements ValueEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldKey LOG_SOURCE_DESCRIPTOR;
    public static final FieldKey LOG_EVENT_DROPPED_DESCRIPTOR;

    static {
        // Each key's annotation map is copied and wrapped as unmodifiable, so the descriptors
        // cannot change after class initialization.
        ProtoFieldTag sourceTag = new ProtoFieldTag(1);
        HashMap map = new HashMap<>();
        map.put(ProtoField.class, sourceTag);
        LOG_SOURCE_DESCRIPTOR = new FieldKey("logSource", Collections.unmodifiableMap(new HashMap<>(map)));
        ProtoFieldTag droppedTag = new ProtoFieldTag(2);
        HashMap map2 = new HashMap<>();
        map2.put(ProtoField.class, droppedTag);
        LOG_EVENT_DROPPED_DESCRIPTOR = new FieldKey("logEventDropped", Collections.unmodifiableMap(new HashMap<>(map2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // obj must be a LogSourceMetrics and obj2 an EncoderContext, or the casts throw
        // ClassCastException.
        LogSourceMetrics metrics = (LogSourceMetrics) obj;
        EncoderContext context = (EncoderContext) obj2;
        context.add(LOG_SOURCE_DESCRIPTOR, metrics.logSource);
        context.add(LOG_EVENT_DROPPED_DESCRIPTOR, metrics.logEventDropped);
    }
}
