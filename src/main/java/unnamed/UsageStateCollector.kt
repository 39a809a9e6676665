/*
 * Reacts to each usage state from the view model. A NoAccess state tries to open the system usage
 * access settings, and a Loaded state fills the usage list. For NoAccess it first tries the
 * settings screen with a package URI, then the plain screen, and shows a toast asking the user to
 * grant access manually only when both fail. For Loaded it stores the usage list on the fragment
 * and switches between the list and the empty view. It then hands the adapter a list led by
 * summary, apps and header rows.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.prilanix.batterymeter.R
import kotlinx.coroutines.flow.FlowCollector
import java.util.Objects

class UsageStateCollector(
    private val fragment: AppUsageFragment,
    private val binding: AppUsageBinding,
) : FlowCollector<AppUsageViewModel.UsageState> {
    override suspend fun emit(usageState: AppUsageViewModel.UsageState) {
        if (usageState == AppUsageViewModel.UsageState.NoAccess) {
            val context = this.fragment.context
            // Without a context the fragment is not attached, so nothing can be launched or shown
            // and the state is dropped.
            if (context == null) {
                return
            }
            // Try the app-specific usage access screen first, then the general one
            val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
            val uri = Uri.parse("package:com.example.batterymeter")
            intent.data = uri
            intent.addFlags(268435456)
            // resolveActivity skips a launch that has no target. The catches cover launches that
            // fail anyway, and each failure falls through to the general screen.
            if (intent.resolveActivity(context.packageManager) != null) {
                try {
                    this.fragment.startActivity(intent)
                    // Returning here keeps the general screen and the toast from following a
                    // successful launch.
                    return
                } catch (e: ActivityNotFoundException) {
                    Log.w("AppUsageFragment", "No activity found for specific usage access settings URI: " + intent.data, e)
                } catch (e: SecurityException) {
                    Log.e(
                        "AppUsageFragment",
                        "SecurityException trying to launch specific usage access settings URI: " + intent.data,
                        e,
                    )
                }
            }
            val intent3 = Intent("android.settings.USAGE_ACCESS_SETTINGS")
            intent3.addFlags(268435456)
            if (intent3.resolveActivity(context.packageManager) != null) {
                try {
                    this.fragment.startActivity(intent3)
                    return
                } catch (e: ActivityNotFoundException) {
                    Log.e("AppUsageFragment", "No activity found for general usage access settings.", e)
                } catch (e: SecurityException) {
                    Log.e("AppUsageFragment", "SecurityException trying to launch general usage access settings.", e)
                }
            }
            // Reached only when neither intent resolved or every attempted launch threw.
            Log.w("AppUsageFragment", "Could not open Usage Access Settings automatically. Informing user to do it manually.")
            Toast.makeText(
                context,
                this.fragment.getString(R.string.please_grant_usage_access_permission_manually_via_your_phone_s_settings_app),
                1,
            ).show()
        } else {
            // Only NoAccess and Loaded are handled; any other state throws.
            if (usageState !is AppUsageViewModel.UsageState.Loaded) {
                throw NoWhenBranchMatchedException()
            }
            val usageList = usageState.usageList
            // Stored before the empty check, so the fragment holds the latest list even when no
            // entries are shown.
            this.fragment.usageList = usageList
            if (usageState.entries.isEmpty()) {
                this.binding.listView.setVisibility(View.GONE)
                this.binding.emptyView.setVisibility(View.VISIBLE)
            } else {
                this.binding.listView.setVisibility(View.VISIBLE)
                this.binding.emptyView.setVisibility(View.GONE)
                val adapter = this.fragment.adapter
                // Without an adapter the visibility still changes, but the list content is left as
                // it was.
                if (adapter != null) {
                    // Summary, apps overview and header come before the per-app entries
                    val items = arrayListOf<Versioned>(
                        UsageSummaryState(usageState.summary),
                        UsageAppsItem(usageList),
                        UsageHeaderItem(Objects.requireNonNull(this.fragment.getString(R.string.usage_apps_header))),
                    )
                    items.addAll(usageState.entries)
                    adapter.applyList(items)
                }
            }
        }
    }
}
