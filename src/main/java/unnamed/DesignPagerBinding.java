/*
 * Binds the views of the design pager screen. bind looks up each required child by id in a fixed
 * order and builds the binding only when all fifteen are found; the root itself is cast to
 * CoordinatorLayout. The first view that is missing ends the search. The id variable, set before
 * each lookup, then names that view in the NullPointerException thrown at the end.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.chargingmeter.ChargingMeterHost;
import com.prilanix.batterymeter.views.statrow.StatRowHost;

/** Views of fragment_design_pager, looked up by DesignPagerFragment. */
public final class DesignPagerBinding implements ViewBinding {
    /**
     * The view given to bind; getRoot returns it as a CoordinatorLayout.
     */
    public final CoordinatorLayout rootView;
    public final ImageView bgImage;
    public final View blackBg;
    /**
     * This view and the two button fields after it are typed as plain View, so any view class with
     * that id binds.
     */
    public final View btnEnableMonitoring;
    public final View btnPreview;
    public final View btnWidgets;
    public final ChargingMeterHost chargingMeterHost;
    public final TextClock dateTv;
    public final View monitoringOffOverlay;
    public final FrameLayout phoneBody;
    public final FrameLayout previewArea;
    /**
     * A Guideline is a View, so findChildViewById returns it like the other views.
     */
    public final Guideline sheetPeekGuide;
    public final StatRowHost statRowPreview;
    public final FrameLayout styleSheet;
    public final TextClock timeTv;
    public final TextView unlockBtn;

    /**
     * Private, so the only way in is bind, which has already checked every argument for null.
     */
    private DesignPagerBinding(CoordinatorLayout rootView, ImageView bgImage, View blackBg, View btnEnableMonitoring,
                               View btnPreview, View btnWidgets, ChargingMeterHost chargingMeterHost, TextClock dateTv,
                               View monitoringOffOverlay, FrameLayout phoneBody, FrameLayout previewArea,
                               Guideline sheetPeekGuide, StatRowHost statRowPreview, FrameLayout styleSheet,
                               TextClock timeTv, TextView unlockBtn) {
        this.rootView = rootView;
        this.bgImage = bgImage;
        this.blackBg = blackBg;
        this.btnEnableMonitoring = btnEnableMonitoring;
        this.btnPreview = btnPreview;
        this.btnWidgets = btnWidgets;
        this.chargingMeterHost = chargingMeterHost;
        this.dateTv = dateTv;
        this.monitoringOffOverlay = monitoringOffOverlay;
        this.phoneBody = phoneBody;
        this.previewArea = previewArea;
        this.sheetPeekGuide = sheetPeekGuide;
        this.statRowPreview = statRowPreview;
        this.styleSheet = styleSheet;
        this.timeTv = timeTv;
        this.unlockBtn = unlockBtn;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * view must be the root of this layout and a CoordinatorLayout. Otherwise the cast in the
     * return fails with a ClassCastException, and only after every lookup has succeeded.
     */
    public static DesignPagerBinding bind(View view) {
        // id always holds the id being looked up, so on failure it names the first one not found.
        // For example, if btn_preview is absent, the message carries that resource name, not
        // bg_image.
        int id = R.id.bg_image;
        // findChildViewById searches below view and returns null when no child has the id. The
        // nested checks below only go on while each result is non-null.
        ImageView bgImage = ViewBindings.findChildViewById(view, id);
        if (bgImage != null) {
            id = R.id.black_bg;
            View blackBg = ViewBindings.findChildViewById(view, id);
            if (blackBg != null) {
                id = R.id.btn_enable_monitoring;
                View btnEnableMonitoring = ViewBindings.findChildViewById(view, id);
                if (btnEnableMonitoring != null) {
                    id = R.id.btn_preview;
                    View btnPreview = ViewBindings.findChildViewById(view, id);
                    if (btnPreview != null) {
                        id = R.id.btn_widgets;
                        View btnWidgets = ViewBindings.findChildViewById(view, id);
                        if (btnWidgets != null) {
                            id = R.id.charging_meter_host;
                            // Assigning the result to a typed local casts it, so a view of another
                            // class under this id throws ClassCastException here, not a null
                            // failure.
                            ChargingMeterHost chargingMeterHost = ViewBindings.findChildViewById(view, id);
                            if (chargingMeterHost != null) {
                                id = R.id.dateTv;
                                TextClock dateTv = ViewBindings.findChildViewById(view, id);
                                if (dateTv != null) {
                                    id = R.id.monitoring_off_overlay;
                                    View overlay = ViewBindings.findChildViewById(view, id);
                                    if (overlay != null) {
                                        id = R.id.phone_body;
                                        FrameLayout phoneBody = ViewBindings.findChildViewById(view, id);
                                        if (phoneBody != null) {
                                            id = R.id.preview_area;
                                            FrameLayout previewArea = ViewBindings.findChildViewById(view, id);
                                            if (previewArea != null) {
                                                id = R.id.sheet_peek_guide;
                                                Guideline guide = ViewBindings.findChildViewById(view, id);
                                                if (guide != null) {
                                                    id = R.id.stat_row_preview;
                                                    StatRowHost statRow = ViewBindings.findChildViewById(view, id);
                                                    if (statRow != null) {
                                                        id = R.id.style_sheet;
                                                        FrameLayout styleSheet = ViewBindings.findChildViewById(view, id);
                                                        if (styleSheet != null) {
                                                            id = R.id.timeTv;
                                                            TextClock timeTv = ViewBindings.findChildViewById(view, id);
                                                            if (timeTv != null) {
                                                                id = R.id.unlock_btn;
                                                                TextView unlockBtn = ViewBindings.findChildViewById(view, id);
                                                                if (unlockBtn != null) {
                                                                    // Reached only when all fifteen lookups have
                                                                    // returned non-null; views are passed in constructor
                                                                    // order, not lookup order.
                                                                    return new DesignPagerBinding((CoordinatorLayout) view, bgImage, blackBg,
                                                                            btnEnableMonitoring, btnPreview, btnWidgets, chargingMeterHost, dateTv,
                                                                            overlay, phoneBody, previewArea, guide, statRow, styleSheet, timeTv, unlockBtn);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every missing view falls through to here. getResourceName turns the numeric id into its
        // package:type/name text for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
