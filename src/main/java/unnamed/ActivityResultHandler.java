package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of a detail screen the history list opened: the list reloads from the database on its own,
 * so the result only refreshes the rows.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final BatteryHistoryFragment host;

    public ActivityResultHandler(int kind, BatteryHistoryFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        host.updateList();
    }
}
