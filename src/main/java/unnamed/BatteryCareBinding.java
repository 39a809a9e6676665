/*
 * Holds the already-found views of the battery care screen so other code can reach them by field:
 * the root, four cards, the heat and level markers, three care rows, the toolbar, labels and zone
 * views. The constructor stores each view it is given as is, and getRoot hands back the root.
 * Nothing here inflates a layout or looks views up, so every view must exist before this object is
 * built.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of activity_battery_care; BatteryCareActivity looks the views up itself. */
public final class BatteryCareBinding {
    public final LinearLayout rootView;
    public final LinearLayout cardHeat;
    public final LinearLayout cardMyth;
    public final LinearLayout cardRows;
    public final LinearLayout cardWindow;
    /**
     * These three markers are typed as plain View, so only View methods reach them without a cast.
     */
    public final View heatMarker;
    public final View heatTrack;
    public final View levelMarker;
    /**
     * Each care row is a nested CareRowBinding, so a row's own views are reached through it rather
     * than through fields of this class.
     */
    public final CareRowBinding rowCalibration;
    public final CareRowBinding rowFast;
    public final CareRowBinding rowFull;
    public final MaterialToolbar toolbar;
    public final TextView bandEnd;
    public final TextView bandStart;
    public final TextView bandSweet;
    public final TextView heatBody;
    public final TextView heatEnd;
    public final TextView heatMarkerLabel;
    public final TextView heatPeak;
    public final TextView heatStart;
    public final TextView levelMarkerLabel;
    public final TextView tvMyth;
    public final TextView mythChip;
    public final View zoneHigh;
    public final View zoneLow;
    public final View zoneSweet;

    /**
     * Arguments are taken in field-declaration order; many share a type, so swapping two
     * LinearLayouts or two TextViews still compiles but wires the wrong view to the field.
     */
    public BatteryCareBinding(LinearLayout rootView, LinearLayout cardHeat, LinearLayout cardMyth, LinearLayout cardRows,
            LinearLayout cardWindow, View heatMarker, View heatTrack, View levelMarker, CareRowBinding rowCalibration,
            CareRowBinding rowFast, CareRowBinding rowFull, MaterialToolbar toolbar, TextView bandEnd,
            TextView bandStart, TextView bandSweet, TextView heatBody, TextView heatEnd, TextView heatMarkerLabel,
            TextView heatPeak, TextView heatStart, TextView levelMarkerLabel, TextView tvMyth, TextView mythChip,
            View zoneHigh, View zoneLow, View zoneSweet) {
        this.rootView = rootView;
        this.cardHeat = cardHeat;
        this.cardMyth = cardMyth;
        this.cardRows = cardRows;
        this.cardWindow = cardWindow;
        this.heatMarker = heatMarker;
        this.heatTrack = heatTrack;
        this.levelMarker = levelMarker;
        this.rowCalibration = rowCalibration;
        this.rowFast = rowFast;
        this.rowFull = rowFull;
        this.toolbar = toolbar;
        this.bandEnd = bandEnd;
        this.bandStart = bandStart;
        this.bandSweet = bandSweet;
        this.heatBody = heatBody;
        this.heatEnd = heatEnd;
        this.heatMarkerLabel = heatMarkerLabel;
        this.heatPeak = heatPeak;
        this.heatStart = heatStart;
        this.levelMarkerLabel = levelMarkerLabel;
        this.tvMyth = tvMyth;
        this.mythChip = mythChip;
        this.zoneHigh = zoneHigh;
        this.zoneLow = zoneLow;
        this.zoneSweet = zoneSweet;
    }

    /**
     * Returns the same LinearLayout that was passed first to the constructor.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
