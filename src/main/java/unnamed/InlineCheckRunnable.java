/*
 * Runs the delegate only when invoked on a thread other than the stored one. On that thread it
 * skips the delegate and records an InlineExecutionProhibitedException in mException instead of
 * throwing.
 */
package unnamed;

import org.chromium.net.InlineExecutionProhibitedException;

public final class InlineCheckRunnable implements Runnable {

    public final Runnable mDelegate;
    public Thread mThread;
    public InlineExecutionProhibitedException mException;

    public InlineCheckRunnable(Runnable delegate, Thread thread) {
        mDelegate = delegate;
        mThread = thread;
    }

    @Override
    public final void run() {
        if (Thread.currentThread() == mThread) {
            mException = new InlineExecutionProhibitedException();
            return;
        }
        mDelegate.run();
    }
}
