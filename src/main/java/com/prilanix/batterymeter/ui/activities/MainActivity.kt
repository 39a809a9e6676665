package com.prilanix.batterymeter.ui.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity
import np.dcc.protect.EntryPoint
import unnamed.ActivityMainBinding
import unnamed.BaseActivity
import unnamed.BatteryInfo
import unnamed.BatteryListener
import unnamed.BatteryServiceBinder
import unnamed.DrawerController
import unnamed.MainViewModel
import unnamed.NavigationController
import unnamed.PendingAction
import unnamed.PermissionResultCallback
import unnamed.PremiumManager
import unnamed.PurchaseSheet
import unnamed.PurchasesListener
import unnamed.RequestPermissionContract
import unnamed.SettingsFragment
import unnamed.SheetListener
import unnamed.StartForResultContract
import unnamed.UpgradeResultCallback

class MainActivity : BaseActivity(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    PurchasesListener,
    BatteryListener,
    SheetListener,
    SettingsFragment.PreviewStopListener {

    companion object {
        init {
            // Loads the native implementations of the external members.
            EntryPoint.stub(21)
        }
    }

    /**
     * Wraps a nullable code; restorePurchaseResult treats a non-null code as a billing failure and
     * null as no error.
     */
    class BillingResponseCode(val code: Int?)

    /**
     * linkedMapOf keeps insertion order, so iterating follows the order listed here. Each
     * navigation item id maps to a tag like currentTab's default "details".
     */
    private val tabTags = linkedMapOf(
        R.id.nav_details to "details",
        R.id.nav_design to "design",
        R.id.nav_history to "history",
        R.id.nav_usage to "usage",
        R.id.nav_settings to "settings"
    )

    private lateinit var binding: ActivityMainBinding
    private val viewModel by viewModels<MainViewModel>()

    private lateinit var billingClient: com.android.billingclient.api.b
    private lateinit var premiumManager: PremiumManager
    private var batteryService: BatteryService? = null
    /**
     * Tracked apart from batteryService, which onServiceDisconnected clears without touching this
     * flag.
     */
    private var isBound = false

    private var currentTab = "details"
    private var dialog: androidx.appcompat.app.d? = null
    private var navigationController: NavigationController? = null
    private var pendingAction: PendingAction? = null
    private var pendingCallback: PendingAction? = null
    private var drawer: DrawerController? = null
    private var scale: Double = 0.0
    private var isPurchased: Boolean = false
    private var bottomSheet: PurchaseSheet? = null

    /**
     * The cast assumes the binder comes from BatteryService; any other IBinder throws
     * ClassCastException here.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as BatteryServiceBinder
            batteryService = binder.serviceRef.get()
            // The safe call skips registering the listener when get() yields null.
            batteryService?.setListener(this@MainActivity)
        }
        // Dropping the reference keeps calls away from a disconnected service.
        override fun onServiceDisconnected(name: ComponentName) {
            batteryService = null
        }
    }

    /**
     * Reacts only to the "open_purchase_bottom_sheet" action and starts UpgradeActivity.
     */
    private val purchaseSheetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "open_purchase_bottom_sheet") {
                // Only while STARTED or RESUMED, so a broadcast received in the background never
                // launches a screen.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    startActivity(UpgradeActivity.newIntent(this@MainActivity))
                }
            }
        }
    }

    /**
     * registerForActivityResult must run before the activity is STARTED, hence these are property
     * initializers.
     */
    private val upgradeLauncher = this.registerForActivityResult(
        StartForResultContract(),
        UpgradeResultCallback(this)
    )

    private val permissionLauncher = this.registerForActivityResult(
        RequestPermissionContract(),
        PermissionResultCallback(this)
    )

    external override fun onReady()

    external override fun onRefresh()

    external fun setupBilling()

    external fun setupNavigation()

    /**
     * Suspends; the returned code is null when billing reported no error.
     */
    external suspend fun refreshPurchases(flag: Boolean): BillingResponseCode

    external fun bindBatteryService()

    external fun selectTab(tag: String, flag: Boolean)

    external fun unbindBatteryService()

    external fun updateToolbar()

    external override fun onBatteryUpdate(info: BatteryInfo)

    external override fun onPreferenceChanged(key: String, value: String, flag: Boolean)

    external override fun onRestorePurchaseClicked()

    @Suppress("DEPRECATION")
    external override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    external override fun onCreate(savedInstanceState: Bundle?)

    external override fun onCreateOptionsMenu(menu: Menu): Boolean

    external override fun onDestroy()

    external override fun onNewIntent(intent: Intent)

    external override fun onOptionsItemSelected(item: MenuItem): Boolean

    external override fun onPrepareOptionsMenu(menu: Menu): Boolean

    external override fun onResume()

    external override fun onSaveInstanceState(outState: Bundle)

    external override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?)

    external override fun onStart()

    external override fun onStop()

    external override fun onHandleIntent(intent: Intent)

    external override fun onTabSelected(position: Int)

    external override fun onValueChanged(key: String, value: Float, flag: Boolean)

    external override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)

    external override fun onRangeChanged(start: Long, end: Long, flag: Boolean)

}
