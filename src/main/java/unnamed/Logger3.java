/*
 * Writes a logging failure to standard error with a timestamp, call site and message.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger3<API extends ApiContract<API>> {
    public final PooledBuffer logger;

    public Logger3(PooledBuffer logger) {
        this.logger = logger;
    }

    public static void logError(String message, LogRecord record) {
        StringBuilder stringBuilder = new StringBuilder();

        // The record's timestamp is in nanoseconds, so dividing by 1000000 gives epoch
        // milliseconds; for example, 1500000000 ns becomes 1500 ms.
        Date parsedDate = new Date(record.timestampNanos / 1000000L);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        stringBuilder.append(dateFormatter.format(parsedDate));
        stringBuilder.append(": logging error [");

        CallSite callSite = record.callSite;

        // Without a call site nothing goes to stderr, and ActionBarHelper.logMessage reports
        // instead.
        if (callSite != null) {
            FieldTypes.appendCallSite(1, callSite, stringBuilder);
            stringBuilder.append("]: ").append(message);
            System.err.println(stringBuilder);
            System.err.flush();
        }

        else {
            ActionBarHelper.logMessage("cannot request log site information prior to postProcess()");
        }
    }
}
