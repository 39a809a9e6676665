package unnamed;

public final class TimedLogger implements Logger2 {
    public final ImageTracker saver;

    public TimedLogger(ImageTracker imageTracker) {
        this.saver = imageTracker;
    }

    @Override
    public final void log(String str) {
        ImageTracker tracker = this.saver;
        tracker.getClass();
        // Pass the message along with the time elapsed since the tracker started.
        long elapsed = System.currentTimeMillis() - tracker.startTime;
        tracker.executors.background.execute(new TimedLogEntry(tracker, elapsed, str));
    }
}
