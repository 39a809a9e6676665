/*
 * Watches torch mode changes for every camera and keeps only those for the controller's camera,
 * storing each new state on the controller before telling the listener.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import kotlin.jvm.functions.Function1;

/** Follows the torch of the controller's camera and tells the listener each change. */
public final class TorchCallback extends CameraManager.TorchCallback {
    public final Function1<Object, Object> listener;
    public final TorchController torch;

    public TorchCallback(Function1<Object, Object> listener, TorchController torch) {
        this.listener = listener;
        this.torch = torch;
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        // Events for other cameras are ignored.
        if (!cameraId.equals(torch.cameraId)) return;
        // Stored first so that the listener, and anything it reads from the controller, sees the
        // new state.
        torch.torchOn = enabled;
        listener.invoke(enabled);
    }
}
