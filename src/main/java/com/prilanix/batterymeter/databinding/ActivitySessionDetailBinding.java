/*
 * Holds direct references to the views of the session report layout, so callers use fields instead
 * of looking views up again. inflate builds the layout with no parent and hands the root to the
 * private constructor, which looks up each view by id once; getRoot returns that same root, for
 * example for setContentView.
 */
package com.prilanix.batterymeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.SessionCurveView;

/** Views of activity_session_detail: the session report. */
public final class ActivitySessionDetailBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final LinearLayout reportContent;
    public final TextView tvDate;
    public final TextView tvSummary;
    public final TextView tvLiteNote;
    /**
     * The cards are typed as plain View, so any view class can serve as a card in the layout.
     */
    public final View factsCard;
    public final LinearLayout factsContainer;
    public final View chargeCard;
    public final SessionCurveView chargeCurve;
    public final View wattageCard;
    public final SessionCurveView wattageCurve;
    public final View currentCard;
    public final SessionCurveView currentCurve;
    public final View voltageCard;
    public final SessionCurveView voltageCurve;
    public final View tempCard;
    public final TextView tvTempCurveTitle;
    public final SessionCurveView tempCurve;

    /**
     * A field is null when the layout has no view with that id; because findViewById is generic, a
     * view of another class than the field's throws ClassCastException here.
     */
    private ActivitySessionDetailBinding(View v) {
        root = v;
        toolbar = v.findViewById(R.id.toolbar);
        reportContent = v.findViewById(R.id.report_content);
        tvDate = v.findViewById(R.id.tvDate);
        tvSummary = v.findViewById(R.id.tvSummary);
        tvLiteNote = v.findViewById(R.id.tvLiteNote);
        factsCard = v.findViewById(R.id.factsCard);
        factsContainer = v.findViewById(R.id.factsContainer);
        chargeCard = v.findViewById(R.id.chargeCard);
        chargeCurve = v.findViewById(R.id.chargeCurve);
        wattageCard = v.findViewById(R.id.wattageCard);
        wattageCurve = v.findViewById(R.id.wattageCurve);
        currentCard = v.findViewById(R.id.currentCard);
        currentCurve = v.findViewById(R.id.currentCurve);
        voltageCard = v.findViewById(R.id.voltageCard);
        voltageCurve = v.findViewById(R.id.voltageCurve);
        tempCard = v.findViewById(R.id.tempCard);
        tvTempCurveTitle = v.findViewById(R.id.tvTempCurveTitle);
        tempCurve = v.findViewById(R.id.tempCurve);
    }

    public static ActivitySessionDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's XML layout parameters are not
        // applied until the caller adds the view to a parent.
        return new ActivitySessionDetailBinding(inflater.inflate(R.layout.activity_session_detail, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
