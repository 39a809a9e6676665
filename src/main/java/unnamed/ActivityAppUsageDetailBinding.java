/*
 * Holds the views of the per-app usage screen as final fields: two card layouts, six
 * StatCellBinding cells, the app's icon, name and package TextViews, further text rows and the
 * toolbar. The constructor only stores what it is given. getRoot hands the outer LinearLayout to
 * anything that takes a ViewBinding.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** Views of activity_app_usage_detail: one app's usage and its details. */
public final class ActivityAppUsageDetailBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout cardAbout;
    public final LinearLayout cardUsage;
    /**
     * The six cells are nested StatCellBinding objects rather than bare views, so each cell's own
     * child views are reached through that binding.
     */
    public final StatCellBinding cellBattery;
    public final StatCellBinding cellDrain;
    public final StatCellBinding cellLastUsed;
    public final StatCellBinding cellLaunches;
    public final StatCellBinding cellScreenTime;
    public final StatCellBinding cellShare;
    public final ImageView ivIcon;
    public final LinearLayout rowAppInfo;
    public final MaterialToolbar toolbar;
    public final TextView drainNote;
    public final TextView installed;
    public final TextView mahNote;
    public final TextView tvName;
    public final TextView tvPackage;
    public final TextView updated;

    /**
     * Takes eighteen views in field order and stores them unchanged. There is no lookup or null
     * check, so the caller must have found every view in the inflated layout beforehand.
     */
    public ActivityAppUsageDetailBinding(LinearLayout root, LinearLayout cardAbout, LinearLayout cardUsage,
            StatCellBinding cellBattery, StatCellBinding cellDrain, StatCellBinding cellLastUsed,
            StatCellBinding cellLaunches, StatCellBinding cellScreenTime, StatCellBinding cellShare, ImageView ivIcon,
            LinearLayout rowAppInfo, MaterialToolbar toolbar, TextView drainNote, TextView installed, TextView mahNote,
            TextView tvName, TextView tvPackage, TextView updated) {
        this.root = root;
        this.cardAbout = cardAbout;
        this.cardUsage = cardUsage;
        this.cellBattery = cellBattery;
        this.cellDrain = cellDrain;
        this.cellLastUsed = cellLastUsed;
        this.cellLaunches = cellLaunches;
        this.cellScreenTime = cellScreenTime;
        this.cellShare = cellShare;
        this.ivIcon = ivIcon;
        this.rowAppInfo = rowAppInfo;
        this.toolbar = toolbar;
        this.drainNote = drainNote;
        this.installed = installed;
        this.mahNote = mahNote;
        this.tvName = tvName;
        this.tvPackage = tvPackage;
        this.updated = updated;
    }

    /**
     * Returns the root passed to the constructor; this is what the ViewBinding interface exposes.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
