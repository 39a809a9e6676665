/*
 * Hosts the main screen: a bottom navigation that swaps five tab fragments, a toolbar whose
 * upgrade action shows only while the app is locked, and the links to the battery service and the
 * billing store. Tabs live in the fragment manager under their tags and are hidden or shown, not
 * replaced, and the chosen tag survives recreation through the saved state. The service is bound
 * between onStart and onStop and reports readings through listener callbacks that post into the
 * shared view model, while start, stop and refresh requests go out as intents through
 * sendServiceAction. Purchases are queried again after billing setup, on each resume, on store
 * updates and when the upgrade screen returns; refreshPurchases writes the result into
 * BatteryPrefs before the toolbar and menu are redrawn. Settings callbacks write BatteryPrefs, and
 * those writes in turn reach onSharedPreferenceChanged.
 */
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
import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.prilanix.batterymeter.ui.activities.about.AboutActivity
import com.prilanix.batterymeter.ui.activities.care.BatteryCareActivity
import com.prilanix.batterymeter.ui.activities.widgets.WidgetsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prilanix.batterymeter.R
import com.prilanix.batterymeter.services.BatteryService
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity
import com.prilanix.batterymeter.utils.battery.Estimate
import np.dcc.protect.EntryPoint
import unnamed.Action
import unnamed.ActivityMainBinding
import unnamed.AdLoadAction2
import unnamed.AdRequestor
import unnamed.AdUnitConfig
import unnamed.AdsSdk
import unnamed.AppExitBottomSheet
import unnamed.AppUsageFragment
import unnamed.BaseActivity
import unnamed.BatteryHistoryFragment
import unnamed.BatteryCurrentResult
import unnamed.BatteryInfo
import unnamed.BatteryPrefs
import unnamed.BatteryServiceBinder
import unnamed.BatteryServiceListener
import unnamed.BatteryUtils
import unnamed.BatteryViewModel
import unnamed.DesignPagerFragment
import unnamed.DetailsFragment
import unnamed.DiagnosticsSubmitAction
import unnamed.EstimateState
import unnamed.PurchaseQueryCoroutine
import unnamed.PurchasesListener
import unnamed.SampleStore
import unnamed.SettingsFragment
import unnamed.SheetListener

class MainActivity : BaseActivity(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    PurchasesListener,
    BatteryServiceListener,
    SheetListener,
    SettingsFragment.PreviewStopListener {

    companion object {
        init {
            // The protector's loader; it loads nothing, as every member of this class is defined in it.
            EntryPoint.stub(21)
        }
    }

    /**
     * Outcome of refreshPurchases: a null code means both purchase queries answered OK, otherwise
     * it holds the first failing response code, or SERVICE_DISCONNECTED when the client was
     * missing, not ready or gave no in-app result.
     */
    class BillingResponseCode(val code: Int?)

    /**
     * Insertion order is the tab order: setupNavigation turns a menu id into its index among the
     * keys, and onTabSelected reads the tag at that same index among the values, so nav_history
     * becomes 2 and then "history". The values are also the fragment tags and the saved
     * current_tab.
     */
    private val tabTags = linkedMapOf(
        R.id.nav_details to "details",
        R.id.nav_design to "design",
        R.id.nav_history to "history",
        R.id.nav_usage to "usage",
        R.id.nav_settings to "settings"
    )

    private lateinit var binding: ActivityMainBinding
    // The activity-scoped view model the tabs share through activityViewModels().
    private val viewModel by viewModels<BatteryViewModel>()

    // Null until setupBilling; PurchaseQueryCoroutine treats a missing client as no result.
    var billingClient: BillingClient? = null
    /**
     * Set while connected and null before connecting or after a disconnect, so every use goes
     * through ?.
     */
    private var batteryService: BatteryService? = null
    /**
     * Holds what bindService returned, so unbindService runs only for a binding that took;
     * unbinding a connection that was never bound throws IllegalArgumentException.
     */
    private var isBound = false

    /**
     * Tag of the visible tab: selectTab sets it, onSaveInstanceState stores it, and updateToolbar
     * takes the title from the matching menu item.
     */
    private var currentTab = "details"
    private var dialog: AlertDialog? = null
    /**
     * The exit sheet's ad view: AppExitBottomSheet moves it into its ad container, and
     * AdLoadAction2 loads only into the loader still held here.
     */
    @JvmField
    var pendingCallback: AdRequestor? = null
    /** The footer banner's ad view; DiagnosticsSubmitAction loads only into the one still held here. */
    @JvmField
    var footerBannerAd: AdRequestor? = null
    /** The screen's lifecycle, for ad managers to observe; they remove themselves on destroy. */
    @JvmField
    val lifecycleRegistry: Lifecycle = lifecycle
    private var scale: Double = 0.0
    /**
     * Cached copy of BatteryPrefs.isUnlocked for the toolbar and menu, set in onCreate and after
     * each refreshPurchases.
     */
    private var isPurchased: Boolean = false
    private var bottomSheet: AppExitBottomSheet? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as BatteryServiceBinder
            batteryService = binder.serviceRef.get()
            viewModel.monitoringState.value = batteryService?.foregroundActive == true
            // Paired with removeListener in unbindBatteryService, so service callbacks reach this
            // screen only between onStart and onStop.
            batteryService?.addListener(this@MainActivity)
        }
        override fun onServiceDisconnected(name: ComponentName) {
            batteryService = null
        }
    }

    private val purchaseSheetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "open_purchase_bottom_sheet") {
                // Keeps the upgrade screen from opening while this activity is stopped. It uses
                // startActivity, not upgradeLauncher, so the purchase refresh after returning
                // comes from onResume.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    startActivity(UpgradeActivity.Launcher.createIntent(this@MainActivity))
                }
            }
        }
    }

    private val upgradeLauncher = this.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onRefresh() }

    private val permissionLauncher = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> if (granted) sendServiceAction("refresh_notification_action") }

    override fun onReady() {
        // Called once billing setup answers OK; queries started before that found the client not
        // ready and took the grace-period path.
        lifecycleScope.launch { refreshPurchases(false) }
    }

    override fun onRefresh() {
        lifecycleScope.launch {
            refreshPurchases(false)
            updateToolbar()
            invalidateOptionsMenu()
        }
    }

    fun setupBilling() {
        // setListener routes store-side purchase changes to onPurchasesUpdated; Play Billing
        // requires pending purchases to be enabled before build, here for one-time products.
        val client = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onReady()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun setupNavigation() {
        // Returning true lets the navigation view mark the item as selected; an id missing from
        // tabTags gives index -1, which onTabSelected ignores.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            onTabSelected(tabTags.keys.indexOf(item.itemId))
            true
        }
    }

    /**
     * Queries in-app purchases and then subscriptions, stores what they show in BatteryPrefs, and
     * redraws on the main thread. The subscription query runs only after an in-app result, so a
     * missing or unready client yields SERVICE_DISCONNECTED without reaching the store. Example:
     * in-app OK but subscriptions answering with an error returns that error code, and both stored
     * flags stay unless their grace period is over.
     */
    suspend fun refreshPurchases(flag: Boolean): BillingResponseCode {
        val client = billingClient
        val inapp = if (client != null && client.isReady) PurchaseQueryCoroutine(this).invoke() else null
        val subs = if (inapp != null && client != null) client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) else null
        val failure = when {
            inapp == null || subs == null -> BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
            inapp.billingResult.responseCode != BillingClient.BillingResponseCode.OK -> inapp.billingResult.responseCode
            subs.billingResult.responseCode != BillingClient.BillingResponseCode.OK -> subs.billingResult.responseCode
            else -> null
        }
        if (failure == null) {
            val purchased = Purchase.PurchaseState.PURCHASED
            // Only PURCHASED counts, so a pending purchase leaves the flag false.
            BatteryPrefs.setUnlockFlag(inapp!!.purchasesList.any { it.purchaseState == purchased })
            BatteryPrefs.setFlagFive(subs!!.purchasesList.any { it.purchaseState == purchased })
            BatteryPrefs.setLastCheckTime(System.currentTimeMillis())
        } else {
            // Without an answer from the store, a stored purchase is kept only inside its grace
            // period after the last successful sync.
            if (BatteryPrefs.isPremiumUnlocked() && BatteryViewModel.isGracePeriodOver("inapp")) {
                BatteryPrefs.setUnlockFlag(false)
            }
            if (BatteryPrefs.isAlwaysUnlocked() && BatteryViewModel.isGracePeriodOver("subs")) {
                BatteryPrefs.setFlagFive(false)
            }
        }
        // The switch to Main is needed because callers also run this on the IO dispatcher; the
        // views are left alone once the activity is destroyed.
        withContext(Dispatchers.Main) {
            isPurchased = BatteryPrefs.isUnlocked()
            if (!isDestroyed) {
                updateToolbar()
                invalidateOptionsMenu()
            }
        }
        return BillingResponseCode(failure)
    }

    fun bindBatteryService() {
        // BIND_AUTO_CREATE creates the service for this binding if it isn't running, without
        // making it a started service.
        isBound = bindService(Intent(this, BatteryService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun selectTab(tag: String, flag: Boolean) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Fades only for taps; the restore in onCreate and returns from other screens switch
        // without animation.
        if (flag) transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        for (other in tabTags.values) {
            // Every other tab fragment that exists is hidden rather than removed, so each keeps
            // its views and state between switches.
            if (other != tag) fm.findFragmentByTag(other)?.let { transaction.hide(it) }
        }
        val existing = fm.findFragmentByTag(tag)
        // After recreation the fragment manager has already restored the tab fragments under their
        // tags, so they are shown again instead of being added a second time.
        if (existing != null) {
            transaction.show(existing)
        } else {
            val fragment: Fragment = when (tag) {
                "design" -> DesignPagerFragment()
                "history" -> BatteryHistoryFragment()
                "usage" -> AppUsageFragment()
                "settings" -> SettingsFragment()
                else -> DetailsFragment()
            }
            transaction.add(R.id.fragmentContainer, fragment, tag)
        }
        // Runs at once, so the fragment is in place before the toolbar reads currentTab.
        transaction.commitNow()
        currentTab = tag
        tabTags.entries.firstOrNull { it.value == tag }?.let {
            // Setting selectedItemId fires the navigation listener, but currentTab already equals
            // tag by then, so onTabSelected returns without a second transaction; the comparison
            // skips the call when the item is already selected.
            if (binding.bottomNavigation.selectedItemId != it.key) binding.bottomNavigation.selectedItemId = it.key
        }
        updateToolbar()
    }

    fun unbindBatteryService() {
        batteryService?.removeListener(this)
        // isBound is cleared in every case, so a second call unbinds nothing.
        if (isBound) unbindService(serviceConnection)
        isBound = false
    }

    fun updateToolbar() {
        val item = binding.bottomNavigation.menu.findItem(
            tabTags.entries.firstOrNull { it.value == currentTab }?.key ?: R.id.nav_details
        )
        binding.toolbar.title = item?.title
        binding.toolbar.menu.findItem(R.id.action_upgrade)?.isVisible = !isPurchased
    }

    // The live reading goes to the shared view-model the Details and Design tabs observe.
    override fun onBatteryChanged(intent: Intent) {
        // postValue may be called off the main thread; of several values posted before the main
        // thread runs, observers see only the last.
        viewModel.batteryState.postValue(intent)
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A missing status extra reads -1 and counts as not charging; FULL counts as charging, so
        // a plugged-in full battery still shows as charging.
        viewModel.chargeState.postValue(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
    }

    // The service's current, with the power it stored for the same sample, for the tabs' current and power.
    override fun onCurrentChanged(currentMa: Int) {
        // With no stored sample the power is 0.
        val watts = SampleStore.INSTANCE.latest?.power ?: 0f
        viewModel.lastPowerRatio = watts
        // The current is divided by 1000 for Estimate, so 1500 becomes 1.5.
        viewModel.powerState.postValue(BatteryCurrentResult(currentMa, null, Estimate(currentMa / 1000.0, watts.toDouble(), EstimateState.OK, 1f), false))
    }

    // The notification's stop button ends monitoring while this screen stays bound.
    override fun onServiceStopped() {
        viewModel.monitoringState.value = false
    }

    override fun onBatteryUpdate(info: BatteryInfo) {
        // The main screen itself only keeps its toolbar current.
        runOnUiThread { updateToolbar() }
    }

    override fun onPreferenceChanged(key: String, value: String, flag: Boolean) {
        // apply updates memory at once and disk later; the write also reaches
        // onSharedPreferenceChanged, so a key handled there acts through that path too, such as
        // night_mode_pref resetting the night mode.
        BatteryPrefs.prefs.edit().putString(key, value).apply()
        if (flag) sendServiceAction("refresh_notification_action")
    }

    override fun onRestorePurchaseClicked() {
        // Runs on the IO dispatcher; refreshPurchases and restorePurchaseCoroutine switch to Main
        // for their UI work.
        lifecycleScope.launch(Dispatchers.IO) { restorePurchaseCoroutine() }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from a settings screen (overlay, usage access, battery optimisation) shows
        // the current tab again with what changed.
        selectTab(currentTab, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Read before the first tab and toolbar update so the upgrade action starts from the
        // stored state.
        isPurchased = BatteryPrefs.isUnlocked()

        setupNavigation()
        // Restores the tab after recreation; a fresh start keeps "details".
        currentTab = savedInstanceState?.getString("current_tab") ?: currentTab
        selectTab(currentTab, false)

        setupBilling()
        // Registered here and removed only in onDestroy, so preference changes are followed while
        // the screen is stopped as well.
        BatteryPrefs.prefs.registerOnSharedPreferenceChangeListener(this)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(purchaseSheetReceiver, IntentFilter("open_purchase_bottom_sheet"))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An unpaid user leaves through the exit sheet; a paid one leaves at once.
                if (BatteryPrefs.isUnlocked() || supportFragmentManager.isStateSaved) {
                    finish()
                } else {
                    val sheet = AppExitBottomSheet()
                    bottomSheet = sheet
                    sheet.show(supportFragmentManager, "app_exit")
                }
            }
        })

        // Notifications need this runtime permission from API 33; below that there is nothing to
        // request.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        if (BatteryPrefs.isNotificationEnabled()) sendServiceAction("start_service")
        // The check uses the stored flag, before any store query, so a paid user gets no ad views
        // at all.
        if (!isPurchased) loadAds()
        // Handles the launching intent; later ones arrive through onNewIntent.
        onHandleIntent(intent)
    }

    /** The footer banner above the tabs and the exit sheet's ad, each loaded once the ads SDK is up. */
    private fun loadAds() {
        val banner = AdRequestor(this)
        footerBannerAd = banner
        // Inserted at the navigation bar's index, which moves the bar one place later in the root.
        binding.root.addView(banner, binding.root.indexOfChild(binding.bottomNavigation))
        // Screen width in dp, truncated: 1080 px at density 2.625 gives 411.
        val widthDp = (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()
        AdsSdk.runOnMain(Action(0, DiagnosticsSubmitAction(this, banner, AdUnitConfig(widthDp, 50))))
        val exitAd = AdRequestor(this)
        pendingCallback = exitAd
        AdsSdk.runOnMain(Action(0, AdLoadAction2(this, exitAd, AdUnitConfig(300, 250))))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        // Undoes what onCreate set up, the store connection, preference listener and local
        // receiver, before the activity goes.
        billingClient?.endConnection()
        BatteryPrefs.prefs.unregisterOnSharedPreferenceChangeListener(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseSheetReceiver)
        // Dismissing an open dialog here keeps its window from outliving the activity.
        dialog?.dismiss()
        dialog = null
        bottomSheet = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent calls return this newer intent.
        setIntent(intent)
        onHandleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_upgrade -> upgradeLauncher.launch(UpgradeActivity.Launcher.createIntent(this))
            R.id.action_about -> startActivity(Intent(this, AboutActivity::class.java))
            R.id.action_widgets -> startActivity(Intent(this, WidgetsActivity::class.java))
            R.id.action_battery_care -> {
                // A null receiver registers nothing and returns the last sticky battery broadcast;
                // with none, -1 goes as the level.
                val battery = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val level = battery?.let { BatteryUtils.getBatteryLevel(it) } ?: -1
                startActivity(Intent(this, BatteryCareActivity::class.java).putExtra("extra_level", level))
            }
            R.id.action_share -> {
                // The store page of this app's own package.
                val link = "https://play.google.com/store/apps/details?id=$packageName"
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message, link))
                startActivity(Intent.createChooser(send, item.title))
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Kept in step with updateToolbar, which hides the same item directly on the toolbar's
        // menu.
        menu.findItem(R.id.action_upgrade)?.isVisible = !isPurchased
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Checks purchases again on every return to the screen; the next two lines redraw at once
        // from the stored state while the query runs.
        lifecycleScope.launch { refreshPurchases(false) }
        updateToolbar()
        invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by onCreate under the same key.
        outState.putString("current_tab", currentTab)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Night mode is stored as a string: a missing or non-numeric value gives -1,
        // MODE_NIGHT_FOLLOW_SYSTEM, and "2" gives MODE_NIGHT_YES. The other keys recreate the
        // screen, refresh the notification, or start or stop the service by the stored setting; a
        // null key matches no branch.
        when (key) {
            "night_mode_pref" -> AppCompatDelegate.setDefaultNightMode(
                sharedPreferences?.getString(key, "-1")?.toIntOrNull() ?: -1
            )
            "l2j4k23k4jl2kj34l3k2" -> recreate()
            "aa1dfg1hj5hg5fds", "2454545jkl2j5l43jk543" -> sendServiceAction("refresh_notification_action")
            "hhhfhdhghhdd" -> sendServiceAction(
                if (BatteryPrefs.isNotificationEnabled()) "start_service" else "stop_service"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Binding only while started means readings flow just while the screen is visible.
        bindBatteryService()
    }

    override fun onStop() {
        super.onStop()
        unbindBatteryService()
    }

    override fun onHandleIntent(intent: Intent) {
        // Both checks run, so one intent can start monitoring and open the upgrade screen.
        if (intent.getBooleanExtra("com.prilanix.batterymeter.ENABLE_MONITORING", false)) {
            onDetailsAction()
        }
        // The same action sent as a local broadcast goes to purchaseSheetReceiver; here it is the
        // activity's own intent, and the launcher's result reruns onRefresh.
        if (intent.action == "open_purchase_bottom_sheet") {
            upgradeLauncher.launch(UpgradeActivity.Launcher.createIntent(this))
        }
    }

    override fun onTabSelected(position: Int) {
        // An index outside the tabs, such as -1 from an unknown menu id, does nothing, and neither
        // does reselecting the current tab.
        val tag = tabTags.values.elementAtOrNull(position) ?: return
        if (tag != currentTab) selectTab(tag, true)
    }

    override fun onValueChanged(key: String, value: Float, flag: Boolean) {
        // The same write-then-refresh rule as onPreferenceChanged, for float values.
        BatteryPrefs.prefs.edit().putFloat(key, value).apply()
        if (flag) sendServiceAction("refresh_notification_action")
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The billing result and purchase list go unread; both product types are queried again in
        // full.
        lifecycleScope.launch { purchasesUpdatedCoroutine() }
    }

    override fun onRangeChanged(start: Long, end: Long, flag: Boolean) {
        // The charging-screen schedule window, in minutes of the day.
        BatteryPrefs.prefs.edit()
            .putInt("a0dsch3dst4rtm1n", start.toInt())
            .putInt("a0dsch3d3ndm1n", end.toInt())
            .apply()
        // Refreshes the notification under the same flag rule as the other settings callbacks.
        if (flag) sendServiceAction("refresh_notification_action")
    }

    /** The Details tab's "turn on monitoring" button: starts the battery service. */
    fun onDetailsAction() {
        // Going through sendServiceAction also marks monitoring as on once the start is accepted.
        sendServiceAction("start_service")
    }

    /** The tone preview of the Settings tab ended; the toolbar may show again what it hid. */
    override fun onPreviewStopped() {
        invalidateOptionsMenu()
    }

    private fun sendServiceAction(action: String) {
        val service = Intent(this, BatteryService::class.java).setAction(action)
        try {
            // A stop goes through plain startService, so it does not come under
            // startForegroundService's rule that the service call startForeground soon after;
            // every other action is a foreground start.
            if (action == "stop_service") startService(service) else ContextCompat.startForegroundService(this, service)
            // Only start and stop change the monitoring state, and only when the system accepted
            // the intent; a refresh leaves it as it is.
            if (action == "start_service" || action == "stop_service") viewModel.monitoringState.value = action == "start_service"
        } catch (e: IllegalStateException) {
            // A start from the background is refused on Android 12+; the next bind starts it.
            Log.w("MainActivity", "Service action $action refused", e)
        }
    }

}
