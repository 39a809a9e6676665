/*
 * Interface exposing a tracker, a writable config message and a readiness flag.
 */
package unnamed;

public interface SettingsSource {
    Tracker getTracker();

    WritableMessage getConfig();

    boolean isReady();
}
