/*
 * Starts named trace sections with over-long names shortened, and ends the current section on
 * close.
 */
package unnamed;

import android.os.Trace;

public final class TraceSection implements AutoCloseable {
    public static void beginSection(String str) {
        // Names longer than 127 characters become their first 124 plus three dots, exactly 127.
        if (str.length() > 127) {
            str = str.substring(0, 124) + "...";
        }
        Trace.beginSection(str);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
