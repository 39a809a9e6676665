package unnamed;

import android.content.Intent;

/**
 * Callbacks the main screen takes from its sheets and pickers (a chosen value, a slider value, a
 * time range), the bottom navigation and incoming intents.
 */
public interface SheetListener {
    void onPreferenceChanged(String key, String value, boolean flag);

    void onValueChanged(String key, float value, boolean flag);

    void onRangeChanged(long start, long end, boolean flag);

    void onTabSelected(int position);

    void onHandleIntent(Intent intent);
}
