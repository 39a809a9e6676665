/*
 * Shows usage data in a RecyclerView, but only when the usage-stats app op is granted, and
 * otherwise asks the user to grant it. The view model is built lazily from this fragment's own
 * ViewModelStore through OwnerGetter and ViewModelStoreGetter. onViewCreated builds the binding,
 * adapter and item spacing, and starts an observer in the lifecycle scope. onResume then either
 * starts a background refresh in the view model's scope or, without access, swaps the list for the
 * empty view. Tapping the empty view goes through openSettings, which may preload an interstitial
 * before permissionLauncher opens the settings screen.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

public final class AppUsageFragment extends Fragment {
    public final Lazy<AppUsageViewModel> viewModel;
    public List<HourBucket> usageList;

    /**
     * Null until onViewCreated finds both child views, so each read of it in this class checks for
     * null first.
     */
    public AppUsageBinding binding;

    public HistoryAdapterFactory.HistoryAdapter adapter;

    public final ActivityResultLauncher<Intent> permissionLauncher;

    public AppUsageFragment() {
        super(R.layout.fragment_app_usage);
        this.usageList = Collections.emptyList();

        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // Registered once at construction; openSettings reuses this launcher for every settings
        // intent. The list reloads in onResume when the opened screen returns; the interstitial
        // preloaded by openSettings is shown then (showAd shows none to a premium user).
        this.permissionLauncher = registerForActivityResult(contract,
                result -> InterstitialManager.showAd(new WeakReference<>(getActivity())));

        // The lazy is resolved only on the first getValue(), so looking up the store through
        // ViewModelStoreGetter happens when the view model is first used, not while the fragment
        // is being constructed.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AppUsageViewModel.class), (kotlin.jvm.functions.Function0) new ViewModelStoreGetter(
                new OwnerGetter(this)
        ), this::getDefaultViewModelCreationExtras, null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The check runs on every resume, so coming back from the settings screen with access
        // granted starts a load. Without access, 8 (View.GONE) and 0 (View.VISIBLE) hide the list
        // and show the empty prompt.
        if (hasUsageStatsPermission()) {
            AppUsageViewModel vm = viewModel.getValue();
            // Runs updateBatteryUsageData on the default dispatcher in the view model's scope. The
            // work is therefore off the main thread and is tied to the view model's lifetime
            // rather than to this fragment's view.
            BuildersKt.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> UpdateBatteryUsageCoroutineKt.updateBatteryUsageData(vm, continuation));
        } else {
            AppUsageBinding viewBinding = binding;
            if (viewBinding != null) {
                viewBinding.listView.setVisibility(8);
            }
            AppUsageBinding viewBinding2 = binding;
            if (viewBinding2 != null) {
                viewBinding2.emptyView.setVisibility(0);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // id records which lookup failed, so the exception below names the right resource. It
        // starts as the recycler view and switches to the empty view once the recycler view has
        // been found.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView != null) {
            id = R.id.tv_empty_recycler_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(view, R.id.tv_empty_recycler_view);
            if (emptyView != null) {
                binding = new AppUsageBinding((FrameLayout) view, recyclerView, emptyView);
                // The adapter is attached to the recycler view with a UsageNavigationListener
                // bound to this fragment and a supplier that always yields null. The result is
                // also kept in the adapter field.
                HistoryAdapterFactory.HistoryAdapter adapter = this.adapter = HistoryAdapterFactory.create(
                        recyclerView,
                        new UsageNavigationListener(this),
                        () -> null
                );
                // The same 8dp offset is passed for all four spacing values.
                ItemSpacingConfig spacingConfig = new ItemSpacingConfig(getResources().getDimensionPixelOffset(R.dimen.space_8dp), getResources().getDimensionPixelOffset(R.dimen.space_8dp), getResources().getDimensionPixelOffset(R.dimen.space_8dp), getResources().getDimensionPixelOffset(R.dimen.space_8dp));
                SpacingItemDecoration decoration = new SpacingItemDecoration(adapter.adapter, spacingConfig);
                recyclerView.addItemDecoration(decoration);
                // The empty state asks for usage access.
                emptyView.setOnClickListener(v -> openSettings(new Intent("android.settings.USAGE_ACCESS_SETTINGS")));
                AppUsageBinding viewBinding3 = binding;
                if (viewBinding3 == null) {
                    return;
                }
                // The observer runs in the fragment's lifecycle scope, with the binding captured
                // in viewBinding3 for the lambda.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ObserverLaunchSuspendKt.ObserverLaunchSuspend(this, viewBinding3, continuation));
                return;
            }
        }
        // Reached only when one of the two child views is missing. getResourceName turns the
        // recorded id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));

    }

    // Checks whether the usage-stats app op is allowed for this app.
    public final boolean hasUsageStatsPermission() {
        Object systemService;
        Context context = getContext();
        // A detached fragment has no context, so appOps stays null, the mode stays null and the
        // method returns false.
        if (context != null) {
            systemService = context.getSystemService("appops");
        } else {
            systemService = null;
        }
        AppOpsManager appOps = null;
        if (systemService instanceof AppOpsManager) {
            appOps = (AppOpsManager) systemService;
        }

        Integer xx;
        // On API 29 and up unsafeCheckOpNoThrow is used, and below that checkOpNoThrow. Both
        // return the op mode for this app's uid and package without throwing.
        if (Build.VERSION.SDK_INT >= 29) {
            if (appOps != null) {
                xx = appOps.unsafeCheckOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), requireContext().getPackageName());
            } else {
                xx = null;
            }
        } else {
            if (appOps != null) {
                xx = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), requireContext().getPackageName());
            } else {
                xx = null;
            }
        }

        // Only mode 0 (AppOpsManager.MODE_ALLOWED) counts as granted. For example, MODE_IGNORED
        // (1) or MODE_DEFAULT (3) returns false, and so does a null mode.
        if (xx == null || xx != 0) {
            return false;
        }
        return true;
    }

    public final void openSettings(Intent intent) {
        // The interstitial is preloaded only when BatteryPrefs is not unlocked, and before the
        // intent is launched, so it is ready when permissionLauncher's result callback calls
        // showAd.
        if (!BatteryPrefs.isUnlocked()) {
            FragmentActivity activity = getActivity();
            if (activity != null)
                InterstitialManager.preloadAd(new WeakReference<>(activity));
        }
        permissionLauncher.launch(intent);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof android.app.Activity) {
            new WeakReference<>(context);
        }
    }
}
