/*
 * Opens the still-image camera when a finger lifts off the icon on the charging-animation screen.
 * It uses the secure camera intent while the keyguard is locked, and a failed launch is recorded
 * to Crashlytics instead of crashing.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.BatteryChargingAnimationActivity;

/** A tap on the camera icon opens the camera (its secure mode while the device is locked). */
public final class CameraTouchListener implements View.OnTouchListener {
    public final BatteryChargingAnimationActivity activity;

    public CameraTouchListener(BatteryChargingAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, ACTION_DOWN included, which keeps the rest of the gesture,
        // ACTION_UP among it, coming to this listener.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        v.performClick();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // When there is no keyguard service, the device counts as unlocked and gets the plain
        // camera intent.
        boolean locked = keyguard != null && keyguard.isKeyguardLocked();
        Intent intent = new Intent(locked ? MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE
                : MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }
}
