/*
 * Shows a detail screen for one app usage entry that arrives in the launching intent under the
 * "item" key. onCreate inflates the layout and looks up each required child view in turn. A
 * missing view leaves the labeled block and ends in a NullPointerException that names that view's
 * resource. Once the binding exists, the method fills the toolbar, the header and six stat cells
 * through bindStat, then the install and update dates from PackageManager, using a placeholder
 * string wherever data is absent. Tapping the app info row opens the system settings page for that
 * package.
 */
package com.prilanix.batterymeter.ui.activities.appusage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import com.prilanix.batterymeter.R;

import unnamed.ActivityAppUsageDetailBinding;
import unnamed.AppLabelCache;
import unnamed.AppUsageEntry;
import unnamed.BaseActivity;
import unnamed.BatteryUtils;
import unnamed.StatCellBinding;

/**
 * Shows the full usage details for one app.
 */
public final class AppUsageDetailActivity extends BaseActivity {

    /**
     * Passed as the flags argument to getPackageInfo, so no optional PackageInfo fields are
     * requested; only the basic fields, including the install and update times, are read.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned only after every view lookup succeeds; if any lookup fails, onCreate throws before
     * this is set.
     */
    public ActivityAppUsageDetailBinding binding;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and left unattached; the block below casts it to LinearLayout
        // and hands it to setContentView.
        View root = getLayoutInflater().inflate(R.layout.activity_app_usage_detail, null, false);
        // Updated before each lookup, so after a break it holds the ID of the view that came back
        // null, which the throw at the end reports.
        int missingId;
        // Look up every view of the layout; a missing one is reported after this block
        lookup:
        {
            missingId = R.id.card_about;
            LinearLayout cardAbout = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (cardAbout == null) break lookup;
            missingId = R.id.card_usage;
            LinearLayout cardUsage = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (cardUsage == null) break lookup;
            missingId = R.id.cell_battery;
            View batteryView = ViewBindings.findChildViewById(root, missingId);
            if (batteryView == null) break lookup;
            // The stat cells are included layouts, so each found view is wrapped in its own
            // StatCellBinding to reach its label and value TextViews.
            StatCellBinding cellBattery = StatCellBinding.bind(batteryView);
            missingId = R.id.cell_drain;
            View drainView = ViewBindings.findChildViewById(root, missingId);
            if (drainView == null) break lookup;
            StatCellBinding cellDrain = StatCellBinding.bind(drainView);
            missingId = R.id.cell_last_used;
            View lastUsedView = ViewBindings.findChildViewById(root, missingId);
            if (lastUsedView == null) break lookup;
            StatCellBinding cellLastUsed = StatCellBinding.bind(lastUsedView);
            missingId = R.id.cell_launches;
            View launchesView = ViewBindings.findChildViewById(root, missingId);
            if (launchesView == null) break lookup;
            StatCellBinding cellLaunches = StatCellBinding.bind(launchesView);
            missingId = R.id.cell_screen_time;
            View screenTimeView = ViewBindings.findChildViewById(root, missingId);
            if (screenTimeView == null) break lookup;
            StatCellBinding cellScreenTime = StatCellBinding.bind(screenTimeView);
            missingId = R.id.cell_share;
            View shareView = ViewBindings.findChildViewById(root, missingId);
            if (shareView == null) break lookup;
            StatCellBinding cellShare = StatCellBinding.bind(shareView);
            missingId = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(root, missingId);
            if (ivIcon == null) break lookup;
            missingId = R.id.row_app_info;
            LinearLayout rowAppInfo = (LinearLayout) ViewBindings.findChildViewById(root, missingId);
            if (rowAppInfo == null) break lookup;
            missingId = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, missingId);
            if (toolbar == null) break lookup;
            missingId = R.id.tv_drain_note;
            TextView drainNote = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (drainNote == null) break lookup;
            missingId = R.id.tv_installed;
            TextView installed = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (installed == null) break lookup;
            missingId = R.id.tv_mah_note;
            TextView mahNote = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (mahNote == null) break lookup;
            missingId = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvName == null) break lookup;
            missingId = R.id.tv_package;
            TextView tvPackage = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (tvPackage == null) break lookup;
            missingId = R.id.tv_updated;
            TextView updated = (TextView) ViewBindings.findChildViewById(root, missingId);
            if (updated == null) break lookup;

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type would raise ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new ActivityAppUsageDetailBinding(rootLayout, cardAbout, cardUsage, cellBattery,
                    cellDrain, cellLastUsed, cellLaunches, cellScreenTime, cellShare, ivIcon, rowAppInfo,
                    toolbar, drainNote, installed, mahNote, tvName, tvPackage, updated);
            setContentView(rootLayout);

            binding.toolbar.setNavigationOnClickListener(view -> finish());

            // The extra must be an AppUsageEntry. A missing extra or one of another type finishes
            // the activity right after setContentView, and the return skips the rest, including
            // the throw below.
            Serializable extra = getIntent().getSerializableExtra("item");
            final AppUsageEntry item = extra instanceof AppUsageEntry ? (AppUsageEntry) extra : null;
            if (item == null) { finish(); return; }

            // May be null; it decides both the battery cell's text and whether the mAh note is
            // shown.
            Number estimatedMah = item.estimatedMah;
            String packageName = item.packageName;

            BatteryUtils.setCardSurface(binding.cardUsage);
            BatteryUtils.setCardSurface(binding.cardAbout);
            BatteryUtils.setCardSurface(binding.rowAppInfo);

            final PackageManager pm = getPackageManager();
            final String appLabel = AppLabelCache.getLabel(pm, packageName);

            binding.toolbar.setTitle(appLabel);
            binding.tvName.setText(appLabel);
            binding.tvPackage.setText(packageName);

            Drawable icon = null;
            // getApplicationIcon throws when the package is not installed; the exception is
            // swallowed so the fallback system info icon is used instead.
            try { icon = pm.getApplicationIcon(packageName); } catch (Exception ignored) { /* app not installed */ }
            if (icon != null) binding.ivIcon.setImageDrawable(icon);
            else binding.ivIcon.setImageResource(android.R.drawable.ic_menu_info_details);

            final String na = getString(R.string.usage_placeholder);

            bindStat(binding.cellScreenTime, R.string.usage_label_screen_time,
                    BatteryUtils.formatDurationMillis(item.screenTime));
            // Formats with one decimal and a literal percent sign in the default locale, so 12.34
            // becomes "12.3%", with the locale's decimal separator.
            bindStat(binding.cellShare, R.string.usage_label_share,
                    String.format(Locale.getDefault(), "%.1f%%", item.sharePercent));
            // intValue truncates rather than rounds, so an estimate of 87.9 shows as 87.
            bindStat(binding.cellBattery, R.string.usage_label_battery,
                    estimatedMah != null ? getString(R.string.usage_est_mah, estimatedMah.intValue()) : na);
            // A zero or negative launch count is treated as unknown and shows the placeholder.
            bindStat(binding.cellLaunches, R.string.usage_label_launches,
                    item.launches > 0 ? getString(R.string.usage_launches_value, item.launches) : na);
            // lastUsed is in epoch milliseconds; zero or below shows the placeholder. Otherwise
            // the value is rendered relative to now at minute resolution, such as "5 minutes ago".
            bindStat(binding.cellLastUsed, R.string.usage_label_last_used,
                    item.lastUsed > 0 ? DateUtils.getRelativeTimeSpanString(item.lastUsed, System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS).toString() : na);

            final Number drainRate = item.drainRate;
            // Precision depends on size: a rate below 10 keeps one decimal, so 3.456 gives "3.5",
            // while 10 and above is rounded to a whole number, so 12.6 gives "13".
            bindStat(binding.cellDrain, R.string.usage_label_drain,
                    drainRate != null ? getString(R.string.usage_drain_rate,
                            drainRate.doubleValue() < 10
                                    ? String.format(Locale.getDefault(), "%.1f", drainRate.doubleValue())
                                    : String.format(Locale.getDefault(), "%.0f", drainRate.doubleValue())) : na);
            // Either explains the drain figure or says more data is needed, chosen by whether a
            // drain rate exists.
            binding.drainNote.setText(getString(
                    drainRate != null ? R.string.usage_drain_note : R.string.usage_drain_needs_more));
            // GONE rather than INVISIBLE, so the note takes no space when there is no mAh
            // estimate.
            binding.mahNote.setVisibility(estimatedMah != null ? View.VISIBLE : View.GONE);

            // Medium-length date style in the default locale, shared by both date fields.
            final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            try {
                // Any exception, for example when the package is not installed, sets both date
                // fields to the placeholder together.
                final PackageInfo info = pm.getPackageInfo(packageName, DEFAULT_VALUE);
                binding.installed.setText(dateFormat.format(new Date(info.firstInstallTime)));
                binding.updated.setText(dateFormat.format(new Date(info.lastUpdateTime)));
            } catch (Exception e) {
                binding.installed.setText(na);
                binding.updated.setText(na);
            }

            // The listener captures item and opens the system app details screen through a
            // "package:" URI built from its package name.
            binding.rowAppInfo.setOnClickListener(v -> { Intent intent = new
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +
                    item.packageName)); startActivity(intent); });
            // Reached only after every view was found; it prevents the success path from falling
            // through to the throw.
            return;
        }
        // getResourceName gives the full "package:type/entry" name of the missing view's ID, which
        // makes the layout error easy to locate.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Static and stateless: it sets the label from a string resource and the value as plain text,
     * the same way for each of the six cells.
     */
    public static void bindStat(final StatCellBinding cell, final int labelRes,
                                final String value) {
        cell.label.setText(labelRes);
        cell.value.setText(value);
    }
}
