/*
 * Stateless encoder, shared through INSTANCE, that writes one crash-report stack frame into an
 * EncoderContext as five keyed fields.
 */
package unnamed;

import java.io.IOException;

public final class StackFrameEncoder implements ValueEncoder {
    public static final StackFrameEncoder INSTANCE = new StackFrameEncoder();
    public static final FieldKey ADDRESS_KEY = FieldKey.of("");
    public static final FieldKey SYMBOL_KEY = FieldKey.of("symbol");
    public static final FieldKey FILE_KEY = FieldKey.of("file");
    public static final FieldKey OFFSET_KEY = FieldKey.of("offset");
    public static final FieldKey IMPORTANCE_KEY = FieldKey.of("importance");

    @Override
    public final void encode(Object value, Object output) throws IOException {
        CrashReport.Session.Event.Application.Execution.Thread.Frame frame = (CrashReport.Session.Event.Application.Execution.Thread.Frame) value;
        EncoderContext encoder = (EncoderContext) output;
        // Fields go out in a fixed order: address and offset as longs, symbol and file as objects,
        // importance as an int; a value or output of another type fails on the casts above.
        encoder.addLong(ADDRESS_KEY, frame.getAddress());
        encoder.addObject(SYMBOL_KEY, frame.getSymbol());
        encoder.addObject(FILE_KEY, frame.getFile());
        encoder.addLong(OFFSET_KEY, frame.getOffset());
        encoder.addInt(IMPORTANCE_KEY, frame.getImportance());
    }
}
