/*
 * Logs an activity pause and schedules a PausedTask to run 2000 ms later through the pause
 * scheduler's owner handler. When the service config is enabled, it also cancels the engagement
 * timer. The task carries both the wall-clock time at scheduling and the pause timestamp passed
 * in.
 */
package unnamed;

import java.util.Objects;

public final class ActivityPausedRunnable implements Runnable {
   public final long pausedAt;
   public final SessionTracker tracker;

   public ActivityPausedRunnable(SessionTracker tracker, long pausedAt) {
      this.pausedAt = pausedAt;
      Objects.requireNonNull(tracker);
      this.tracker = tracker;
   }

   @Override
   public final void run() {
      SessionTracker tracker = this.tracker;
      // Both checks run before anything is logged or scheduled.
      tracker.verifyThread();
      tracker.verifyReady();
      MeasurementService service = (MeasurementService)tracker.service;
      EventLogger logger = service.logger;
      MeasurementService.checkInitialized(logger);
      logger.verbose.log(this.pausedAt, "Activity paused, time");
      PauseScheduler pauseScheduler = tracker.pauseScheduler;
      long pausedAt = this.pausedAt;
      SessionTracker owner = (SessionTracker)pauseScheduler.owner;
      ((MeasurementService)owner.service).clock.getClass();
      // The new task replaces whatever was stored in pending. Its first argument is the current
      // wall-clock time and its second is the pause timestamp from construction.
      pauseScheduler.pending = new PausedTask(pauseScheduler, System.currentTimeMillis(), pausedAt);
      // The task stored in pending is the one posted, and it runs 2000 ms after this point.
      owner.handler.postDelayed(pauseScheduler.pending, 2000L);
      if (service.config.isEnabled()) {
         tracker.engagement.timer.cancel();
      }

   }
}
