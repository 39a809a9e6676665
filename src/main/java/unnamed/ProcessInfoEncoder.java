/*
 * Encodes a crash report's process details into an EncoderContext as four named fields: process
 * name, pid, importance and default-process flag.
 */
package unnamed;

import java.io.IOException;

public final class ProcessInfoEncoder implements ValueEncoder {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final FieldKey PROCESS_NAME_KEY = FieldKey.of("processName");
    public static final FieldKey PID_KEY = FieldKey.of("pid");
    public static final FieldKey IMPORTANCE_KEY = FieldKey.of("importance");
    public static final FieldKey DEFAULT_PROCESS_KEY = FieldKey.of("defaultProcess");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CrashReport.Session.Event.Application.ProcessDetails details = (CrashReport.Session.Event.Application.ProcessDetails) obj;
        EncoderContext context = (EncoderContext) obj2;
        // The fields are written in this fixed order: the name as an object value, pid and
        // importance as ints, and the flag as a boolean.
        context.add(PROCESS_NAME_KEY, details.getProcessName());
        context.addInt(PID_KEY, details.getPid());
        context.addInt(IMPORTANCE_KEY, details.getImportance());
        context.addBoolean(DEFAULT_PROCESS_KEY, details.isDefaultProcess());
    }
}
