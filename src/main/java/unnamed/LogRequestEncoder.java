/*
 * Singleton encoder that writes a LogRequestBatch's list of log requests into the EncoderContext
 * under the single key "logRequest".
 */
package unnamed;

import java.io.IOException;

public final class LogRequestEncoder implements FieldEncoder {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldKey LOG_REQUEST_DESCRIPTOR = FieldKey.of("logRequest");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LogRequestBatch batch = (LogRequestBatch) obj;
        ((EncoderContext) obj2).add(LOG_REQUEST_DESCRIPTOR, batch.getLogRequests());
    }
}
