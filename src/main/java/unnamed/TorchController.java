/*
 * Finds the first camera whose characteristics report a flash unit, once at construction, and
 * switches that camera's torch on or off through CameraManager. toggle asks for the opposite of
 * the torchOn field, so that field must hold the torch's current state for a tap to flip it.
 * Camera access failures in both the lookup and the switch go to Crashlytics instead of being
 * thrown to the caller.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/** The torch shortcut of the charging screen: the first camera with a flash unit. */
public final class TorchController {
    public final CameraManager cameraManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final String cameraId;
    /** Registered while the screen is started. */
    public TorchCallback torchCallback;
    public boolean torchOn;

    public TorchController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        String found = null;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE can come back null, so Boolean.TRUE.equals counts a missing
                // value as no flash.
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    found = id;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Stays null when no camera has a flash or the lookup threw, and toggle then does nothing.
        cameraId = found;
    }

    /** Switches the torch over; without a flash unit nothing happens. */
    public void toggle() {
        if (cameraId == null) return;
        try {
            cameraManager.setTorchMode(cameraId, !torchOn);
        } catch (CameraAccessException | RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
