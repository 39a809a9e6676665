package unnamed;

import android.view.View;

/**
 * Posted on a view when its renderer failed (ErrorPostAction): the failure is recorded and the
 * view redrawn without the failed frame.
 */
public final class ViewTask implements Runnable {
    public final View host;
    public final int kind;
    public final Throwable error;

    public ViewTask(View host, int kind, Throwable error) {
        this.host = host;
        this.kind = kind;
        this.error = error;
    }

    @Override
    public void run() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(error);
        host.invalidate();
    }
}
