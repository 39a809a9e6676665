package unnamed

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The overlay grant of the permission step; OverlayPermissionActivity updates it on each resume. */
class OverlayPermissionViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val overlayPermissionState = MutableStateFlow(Settings.canDrawOverlays(application))
}
