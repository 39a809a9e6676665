/*
 * Runnable that writes one non-fatal crash event to report persistence under the session's id,
 * passing persistFlag through unchanged. A debug line is written first, but only when the
 * FirebaseCrashlytics tag is loggable at level 3, which is Log.DEBUG.
 */
package unnamed;

import android.util.Log;

public final class NonFatalEventTask implements Runnable {

    public final CrashReportWorker workerHolder;
    public final CrashReport.Session.Event event;
    public final SessionInfo sessionInfo;
    public final boolean persistFlag;

    public NonFatalEventTask(CrashReportWorker workerHolder, CrashReport.Session.Event event, SessionInfo sessionInfo, boolean persistFlag) {
        this.workerHolder = workerHolder;
        this.event = event;
        this.sessionInfo = sessionInfo;
        this.persistFlag = persistFlag;
    }

    @Override
    public final void run() {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
        }
        ReportPersistence persistence = this.workerHolder.persistence;
        CrashReport.Session.Event event = this.event;
        String sessionId = this.sessionInfo.sessionId;
        persistence.persistEvent(event, sessionId, this.persistFlag);
    }
}
