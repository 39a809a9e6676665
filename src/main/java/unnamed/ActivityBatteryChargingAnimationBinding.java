/*
 * Gathers the charging animation screen's views into final fields. They include clock and date
 * TextClocks, the app's own charging meter and stat row host views, camera and torch icons, and a
 * media block with album art, title and artist text, a seek bar and three button images, plus
 * several LinearLayout groups. Nothing is inflated or looked up here; the constructor receives
 * every view ready-made. getRoot returns the ConstraintLayout passed in as rootView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost;
import com.prilanix.batterymeter.views.statrow.StatRowHost;

/** Views of activity_battery_charging_animation, looked up by BatteryChargingAnimationActivity. */
public final class ActivityBatteryChargingAnimationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView albumArt;
    public final TextView artistName;
    /**
     * ChargingMeterHost and StatRowHost are the app's own view classes, not framework widgets, so
     * their behaviour lives in those classes rather than here.
     */
    public final ChargingMeterHost chargingMeterHost;
    public final TextClock dateTv;
    public final View dimScrim;
    public final ImageView ivCamera;
    public final ImageView ivTorch;
    public final LinearLayout llBottomPercent;
    public final LinearLayout llMediaBlock;
    public final LinearLayout llMediaInfo;
    public final LinearLayout llMoreDetails;
    public final LinearLayout llMoreInfo;
    public final LinearLayout llNotification;
    /**
     * An AppCompatSeekBar, so callers set and read its progress through the usual SeekBar methods.
     */
    public final AppCompatSeekBar musicProgress;
    public final ImageView nextButton;
    public final ImageView playPauseButton;
    public final ImageView prevButton;
    public final TextView songTitle;
    public final StatRowHost statRowHost;
    public final TextClock timeTv;
    public final TextView tvBatteryPerCenter;
    public final TextView tvFastCharging;

    /**
     * Takes twenty-three views in the same order as the fields above and stores each one
     * unchanged. No check is made, so a null argument stays null in its field until some caller
     * uses it.
     */
    public ActivityBatteryChargingAnimationBinding(ConstraintLayout rootView, ImageView albumArt, TextView artistName, ChargingMeterHost chargingMeterHost, TextClock dateTv, View dimScrim, ImageView ivCamera, ImageView ivTorch, LinearLayout llBottomPercent, LinearLayout llMediaBlock, LinearLayout llMediaInfo, LinearLayout llMoreDetails, LinearLayout llMoreInfo, LinearLayout llNotification, AppCompatSeekBar musicProgress, ImageView nextButton, ImageView playPauseButton, ImageView prevButton, TextView songTitle, StatRowHost statRowHost, TextClock timeTv, TextView tvBatteryPerCenter, TextView tvFastCharging) {
        this.rootView = rootView;
        this.albumArt = albumArt;
        this.artistName = artistName;
        this.chargingMeterHost = chargingMeterHost;
        this.dateTv = dateTv;
        this.dimScrim = dimScrim;
        this.ivCamera = ivCamera;
        this.ivTorch = ivTorch;
        this.llBottomPercent = llBottomPercent;
        this.llMediaBlock = llMediaBlock;
        this.llMediaInfo = llMediaInfo;
        this.llMoreDetails = llMoreDetails;
        this.llMoreInfo = llMoreInfo;
        this.llNotification = llNotification;
        this.musicProgress = musicProgress;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.prevButton = prevButton;
        this.songTitle = songTitle;
        this.statRowHost = statRowHost;
        this.timeTv = timeTv;
        this.tvBatteryPerCenter = tvBatteryPerCenter;
        this.tvFastCharging = tvFastCharging;
    }

    /**
     * Returns the rootView argument to satisfy ViewBinding. Here the field is named rootView,
     * whereas some sibling bindings call it root.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
