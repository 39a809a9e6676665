/*
 * An uncaught-exception handler that first gives the throwable to an ErrorReporter and then passes
 * it on to the handler it wraps. Reporting is added this way without replacing the existing crash
 * handling.
 */
package unnamed;

import ads_mobile_sdk.ErrorReporter;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final ErrorReporter reporter;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportingHandler(ErrorReporter errorReporter, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.reporter = errorReporter;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        ErrorReporter errorReporter = this.reporter;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        try {
            errorReporter.report(th);
        } catch (Throwable ignored) {
            // A failing reporter must not keep the exception from the previous handler.
        }
        // With no previous handler, the exception goes no further once it has been reported.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
