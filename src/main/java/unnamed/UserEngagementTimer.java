/*
 * Measures how long the user has been engaged and reports it as an event. The constructor starts
 * both timestamps at SystemClock.elapsedRealtime. logUserEngagement compares a caller-given time
 * against them and sends the event only once at least a second has passed, or when forced. It then
 * resets the start time and reschedules the EngagementTask after the configured interval.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class UserEngagementTimer {
   
   public final SessionComponent measurement;
   
   public long lastLogMillis;
   
   public final EngagementTask timer;
   
   public long startMillis;
   
   public UserEngagementTimer(SessionComponent measurement) {
      this.measurement = measurement;
      Object service = measurement.service;
      this.timer = new EngagementTask(this, (MeasurementService) service, 1);
      ((MeasurementService) service).clock.getClass();
      long now = SystemClock.elapsedRealtime();
      this.lastLogMillis = now;
      this.startMillis = now;
   }
   
   /**
    * Must run on the measurement worker thread after initialization; now must be on the
    * elapsedRealtime timeline the constructor used, since it is subtracted from the stored values.
    */
   public final boolean logUserEngagement(long now, boolean force, boolean measureOnly) {
      SessionComponent measurement = this.measurement;
      measurement.checkOnWorkerThread();
      measurement.checkInitialized();
      MeasurementService service = (MeasurementService) measurement.service;
      boolean enabled = service.isEnabled();
      MeasurementLogger logger = service.logger;
      // Wall-clock time is saved as the last engagement whenever measurement is enabled, even if
      // no event is sent below.
      if (enabled) {
         PersistedState state = service.persistedState;
         MeasurementService.ensureState(state);
         LongPreference lastEngagement = state.lastEngagementTime;
         service.clock.getClass();
         lastEngagement.set(System.currentTimeMillis());
      }
      long elapsed = now - this.startMillis;
      boolean logged;
      // Example: startMillis 5000 and now 5600 give 600, so without force nothing is sent and
      // false is returned; now 6200 gives 1200 and goes ahead.
      if (force || elapsed >= 1000L) {
         // When measureOnly is set, lastLogMillis is left alone and the time since startMillis is
         // reported instead.
         if (!measureOnly) {
            elapsed = now - this.lastLogMillis;
            this.lastLogMillis = now;
         }
         MeasurementService.ensureLogger(logger);
         logger.verbose.log(elapsed, "Recording user engagement, ms");
         Bundle params = new Bundle();
         params.putLong("", elapsed);
         boolean includeScreen = !service.settings.isDisabled();
         ScreenTracker screens = service.screenTracker;
         MeasurementService.ensureComponent(screens);
         ParamUtils.addScreenParams(screens.getCurrentScreen(includeScreen), params, true);
         if (!measureOnly) {
            EventLogger events = service.eventLogger;
            MeasurementService.ensureComponent(events);
            events.logEvent("auto", "", params);
         }
         this.startMillis = now;
         DelayedTask task = this.timer;
         // Cancelling first leaves only the newly scheduled delayed task pending.
         task.cancel();
         task.schedule((Long) MeasurementFlags.ENGAGEMENT_INTERVAL.get(null));
         logged = true;
      } else {
         MeasurementService.ensureLogger(logger);
         logger.verbose.log(elapsed, "Screen exposed for less than 1000 ms. Event not sent. time");
         logged = false;
      }
      return logged;
   }
}
