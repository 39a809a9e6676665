/*
 * Routes the permission step's taps and results to two helpers on OverlayPermissionActivity. Each
 * helper either launches a system page or permission prompt through the activity's launchers, or,
 * when access is already granted, only refreshes the switches. Both result callbacks refresh the
 * switches whatever the outcome. OverlayStateCollector keeps the overlay switch and the continue
 * button in step with the view model's flow.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity
import com.prilanix.batterymeter.ui.onboarding.tutorial.AdditionalPermsTutorialActivity
import com.prilanix.batterymeter.ui.onboarding.tutorial.OverlayTutorialActivity
import kotlinx.coroutines.CoroutineScope

// Listeners of the permission step (OverlayPermissionActivity.onCreate). Each takes the kind its
// caller passes and has one job.

private fun OverlayPermissionActivity.requestOverlay() {
    // Already granted: no settings page opens; the switches are brought up to date.
    if (Settings.canDrawOverlays(this)) {
        refreshSwitchStates()
    } else {
        // The "package:" URI opens the overlay page for this app instead of the list of all apps.
        overlaySettingsLauncher.launch(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        )
    }
}

private fun OverlayPermissionActivity.requestNotifications() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, or once granted,
    // only the switches are refreshed.
    if (Build.VERSION.SDK_INT >= 33 &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        refreshSwitchStates()
    }
}

class OverlayCardClickListener(private val activity: OverlayPermissionActivity, private val kind: Int) :
    View.OnClickListener {
    /**
     * The card and the switch both call requestOverlay, so tapping either does the same thing.
     */
    override fun onClick(v: View?) = activity.requestOverlay()
}

class OverlaySwitchClickListener(private val kind: Int, private val activity: OverlayPermissionActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) = activity.requestOverlay()
}

class NotificationSwitchClickListener(private val kind: Int, private val activity: OverlayPermissionActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) = activity.requestNotifications()
}

/** The overlay tutorial finishes itself once the permission is granted; the result refreshes the switches. */
class HowToEnableClickListener(private val kind: Int, private val activity: OverlayPermissionActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Launched through overlaySettingsLauncher rather than startActivity, so returning from
        // the tutorial goes through the same result handling as the settings page.
        activity.overlaySettingsLauncher.launch(Intent(activity, OverlayTutorialActivity::class.java))
    }
}

class AdditionalPermsClickListener(private val kind: Int, private val activity: OverlayPermissionActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Plain startActivity: no result comes back, so the switches are not refreshed by this
        // path.
        activity.startActivity(Intent(activity, AdditionalPermsTutorialActivity::class.java))
    }
}

class OverlaySettingsResultCallback(private val activity: OverlayPermissionActivity) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = activity.refreshSwitchStates()
}

class NotificationPermissionResultCallback(private val activity: OverlayPermissionActivity) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) = activity.refreshSwitchStates()
}

/** Follows the view model's overlay grant while the screen lives. */
class OverlayStateCollector(private val activity: OverlayPermissionActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect does not return while the flow stays active, so this keeps running until the
        // calling scope is cancelled.
        activity.getViewModel().overlayPermissionState.collect { granted ->
            activity.binding.overlaySwitch.isChecked = granted
            activity.updateContinueButton()
        }
    }
}
