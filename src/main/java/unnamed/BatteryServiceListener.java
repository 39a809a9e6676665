package unnamed;

import android.content.Intent;

import java.util.List;

/**
 * Everything BatteryService tells the screens bound to it. Each screen overrides the callbacks it
 * needs; the rest do nothing.
 */
public interface BatteryServiceListener {
    /** Every ACTION_BATTERY_CHANGED the service receives. */
    default void onBatteryChanged(Intent intent) {}

    /** The last battery intent, replayed to a listener when it is added; it reaches onBatteryChanged. */
    default void onBatteryIntent(Intent intent) {
        onBatteryChanged(intent);
    }

    /** The level text, e.g. "57%" or, while charging, "57.34%", with its value. */
    default void onEstimateChanged(String text, float value, boolean charging) {}

    /** The current in mA, once a second while sampling runs. */
    default void onCurrentChanged(int currentMa) {}

    default void onChargeLimitAlert(int limit) {}

    default void onDischargeLimitAlert(int limit) {}

    default void onBatteryLimitReached(int limit) {}

    default void onDischargeLimitReached(int limit) {}

    default void onTemperatureLimitReached(float temperatureC) {}

    /** A limit alarm started ringing (active) or stopped; title and subtitle are null when stopped. */
    default void onAlarmChanged(String title, String subtitle, boolean active) {}

    default void onNotificationsChanged(List<NotificationItem> notifications) {}

    /** The playing track, or null when playback stopped. */
    default void onTrackChanged(TrackInfo track) {}

    default void onPlaybackProgress(long positionMs, long durationMs, boolean playing) {}

    default void onProgress(long positionMs, long durationMs, boolean playing) {}

    default void onBatteryUpdate(BatteryInfo info) {}

    default void onServiceStopped() {}

    default void onUserPresent() {}

    default void onScreenOn() {}

    default void onPowerDisconnected() {}

    /** A visible listener keeps the unchanged notification from being reposted while it shows. */
    default boolean isVisible() {
        return false;
    }
}
