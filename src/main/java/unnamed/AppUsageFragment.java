package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanix.batterymeter.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows app usage: binds the list in K and refreshes the data in G, but only when usage-stats
 * access is granted.
 */
public final class AppUsageFragment extends me1 {
    public final v74 viewModel;
    public List<HourBucket> usageList;

    public ve1 binding;

    public uf.a adapter;

    public final le1 permissionLauncher;

    public AppUsageFragment() {
        super(R.layout.fragment_app_usage);
        this.usageList = b31.a;

        j4 contract = new j4();
        // Registered once at construction; openSettings reuses this launcher for every settings
        // intent.
        this.permissionLauncher = (le1) N(new ug(this), contract);

        viewModel = oo0.g(this, p23.a(AppUsageViewModel.class), new ViewModelStoreGetter(
                new OwnerGetter(this)
        ), null);
    }

    @Override
    public final void G() {
        // marks the lifecycle callback as handled
        C = true;

        // Without access, the list is hidden (8 is View.GONE) and the empty view is shown (0 is
        // View.VISIBLE).
        if (hasUsageStatsPermission()) {
            AppUsageViewModel vm = (AppUsageViewModel) viewModel.getValue();
            ry.c(w42.i(vm), ay0.a, null, new UpdateBatteryUsageCoroutine(vm, null), 2);
        } else {
            // binding stays null until K has bound the views, so either view change may be
            // skipped.
            ve1 viewBinding = binding;
            if (viewBinding != null) {
                viewBinding.b.setVisibility(8);
            }
            ve1 viewBinding2 = binding;
            if (viewBinding2 != null) {
                viewBinding2.c.setVisibility(0);
            }
        }
    }

    @Override
    public final void K(View view, Bundle savedInstanceState) {

        // id is updated before each lookup, so the error message names the first view that could
        // not be found.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) oe5.l(view, R.id.recycler_view);
        if (recyclerView != null) {
            id = R.id.tv_empty_recycler_view;
            LinearLayout emptyView = (LinearLayout) oe5.l(view, R.id.tv_empty_recycler_view);
            if (emptyView != null) {
                binding = new ve1((FrameLayout) view, recyclerView, emptyView);
                uf.a adapter = this.adapter = uf.a(
                        recyclerView,
                        new UsageNavigationListener(this),
                        new vg()
                );
                // The same 8dp offset is used for all four sides.
                ItemSpacingConfig spacingConfig = new ItemSpacingConfig(m().getDimensionPixelOffset(R.dimen.space_8dp), m().getDimensionPixelOffset(R.dimen.space_8dp), m().getDimensionPixelOffset(R.dimen.space_8dp), m().getDimensionPixelOffset(R.dimen.space_8dp));
                SpacingItemDecoration decoration = new SpacingItemDecoration(adapter.a, spacingConfig);
                recyclerView.f(decoration);
                emptyView.setOnClickListener(new wg(0, this));
                ve1 viewBinding3 = binding;
                if (viewBinding3 == null) {
                    return;
                }
                // The observer starts only once binding exists; binding was assigned just above.
                ry.c(zb1.g(this), null, null, new ObserverLaunchSuspend(this, viewBinding3, null), 3);
                return;
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));

    }

    // Checks whether the usage-stats app op is allowed for this app.
    public final boolean hasUsageStatsPermission() {
        Object systemService;
        Context context = i();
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
        // Both branches yield the app-op mode for this uid and package, or null when there is no
        // context or no AppOpsManager.
        if (Build.VERSION.SDK_INT >= 29) {
            if (appOps != null) {
                xx = AppOpsHelper.checkUsageStatsOp(appOps, android.os.Process.myUid(), P().getPackageName());
            } else {
                xx = null;
            }
        } else {
            if (appOps != null) {
                xx = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), P().getPackageName());
            } else {
                xx = null;
            }
        }

        // Only mode 0 (AppOpsManager.MODE_ALLOWED) counts as granted; a null, ignored or default
        // mode returns false.
        if (xx == null || xx != 0) {
            return false;
        }
        return true;
    }

    /**
     * The ad is preloaded only when BatteryPrefs is not initialized and an activity exists; the
     * intent is always launched.
     */
    public final void openSettings(Intent intent) {
        if (!BatteryPrefs.isInitialized()) {
            te1 activity = g();
            if (activity != null)
                InterstitialManager.preloadAd(new WeakReference<>(activity));
        }
        permissionLauncher.a(intent, null);
    }

    @Override
    public final void z(Context context) {
        super.z(context);
        if (context instanceof gs1) {
            new WeakReference<>(context);
        }
    }
}
