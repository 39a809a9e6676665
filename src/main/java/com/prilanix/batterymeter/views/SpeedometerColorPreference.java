/*
 * Builds a horizontal row of square color swatches inside a preference row: one automatic gradient
 * swatch first, then one swatch per entry of BatteryUtils.speedometerColors. onBindViewHolder
 * rebuilds the whole row each time it runs, reading unlock flags and a stored index from
 * BatteryPrefs and handing the default SharedPreferences to every click listener. The constructors
 * follow the default-argument pattern, in which mask bits replace omitted arguments with null or
 * zero.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.prilanix.batterymeter.R;

import androidx.preference.PreferenceViewHolder;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.AutoColorClickListener;
import unnamed.BatteryPrefs;
import unnamed.BatteryUtils;
import unnamed.ColorItemClickListener;
import unnamed.SessionRecord;
import unnamed.UnlockedForADayRef;

public final class SpeedometerColorPreference extends Preference {

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Context context = getContext();
        int itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.space_64dp);
        int itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.space_64dp);
        int itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.space_16dp);
        float dimension = context.getResources().getDimension(R.dimen.corner_card_small);
        LinearLayout linearLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll_color_items);
        // Every swatch below is appended with addView, so without this clear each repeated bind
        // would add a second set.
        linearLayout.removeAllViews();
        int surfaceColor = BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest);
        // Compared with each fixed swatch's loop position; if no position matches, no fixed swatch
        // gets the primary outline.
        int safeRuleIndex = BatteryPrefs.getLastQuirkIndex();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        BatteryPrefs batteryPrefs = BatteryPrefs.INSTANCE;
        batteryPrefs.getClass();
        // When true, the automatic swatch takes the colorPrimary stroke and the test at the fixed
        // swatches keeps all of them neutral, so at most one swatch is outlined.
        boolean needsUnlockCheck = batteryPrefs.shouldShowUnlock();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Automatic color item with a green-amber-red gradient
        View autoItem = inflater.inflate(R.layout.item_color, linearLayout, false);
        autoItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        ((LinearLayout.LayoutParams) autoItem.getLayoutParams()).setMarginStart(itemMargin);
        View gradientView = autoItem.findViewById(R.id.view_color);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{context.getColor(R.color.stat_green), context.getColor(R.color.stat_amber), context.getColor(R.color.stat_red)});
        // The outer cards keep the full corner_card_small radius; this half radius is used for the
        // inner color view here and in each fixed swatch.
        float halfRadius = dimension / 2.0f;
        gradientDrawable.setCornerRadius(halfRadius);
        gradientView.setBackground(gradientDrawable);
        int strokeColor = BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest);
        FrameLayout frameLayout = autoItem.findViewById(R.id.cv_main);
        if (needsUnlockCheck) {
            strokeColor = BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary);
        }
        BatteryUtils.setStrokedCardBackground(frameLayout, surfaceColor, dimension, strokeColor, context.getResources().getDimension(R.dimen.space_3dp));

        UnlockedForADayRef unlockedForADay = new UnlockedForADayRef(1, batteryPrefs, BatteryPrefs.class, "isUnlockedForADay", "isUnlockedForADay(I)Z", 0);
        // The same result picks the label text and is captured by the click listener, so a later
        // unlock shows only after the row is bound again.
        boolean autoUnlocked = BatteryPrefs.isUnlocked() || ((Boolean) unlockedForADay.invoke(1021)).booleanValue();
        TextView textView = autoItem.findViewById(R.id.tv_pro);
        textView.setVisibility(View.VISIBLE);
        textView.setText(autoUnlocked ? R.string.color_auto : R.string.pro);
        // The fixed swatches' labels get the same list: itemWidth in the first pair, four times
        // corner_card_small in the third pair, zero elsewhere.
        BatteryUtils.setRoundedBackground(textView, BatteryUtils.resolveThemeColor(textView.getContext(), androidx.appcompat.R.attr.colorPrimary), Arrays.asList(new Float[]{(float) itemWidth, (float) itemWidth, 0.0f, 0.0f, 4 * dimension, 4 * dimension, 0.0f, 0.0f}));

        autoItem.setContentDescription(context.getString(R.string.color_auto_description));
        autoItem.setOnClickListener(new AutoColorClickListener(autoUnlocked, this, sharedPreferences));

        linearLayout.addView(autoItem);

        // One item per fixed speedometer color
        int index = 0;
        for (Object item : BatteryUtils.speedometerColors) {
            int nextIndex = index + 1;

            if (index < 0) {
                // The counter only turns negative after overflowing int; throwIndexOverflow
                // reports that case, as Kotlin's indexed iteration does.
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            final SessionRecord record = (SessionRecord) item;

            View colorItem = inflater.inflate(R.layout.item_color, linearLayout, false);
            colorItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

            View colorView = colorItem.findViewById(R.id.view_color);
            // getStartLevel goes to Context.getColor, so it must hold a color resource id.
            BatteryUtils.setCornerBackground(colorView, colorView.getContext().getColor(record.getStartLevel()), halfRadius);

            FrameLayout colorCard = colorItem.findViewById(R.id.cv_main);
            // Example: with needsUnlockCheck false and getLastQuirkIndex returning 2, only the
            // third fixed swatch gets colorPrimary.
            int itemStrokeColor = !needsUnlockCheck && index == safeRuleIndex ? BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary) : BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest);

            BatteryUtils.setStrokedCardBackground(colorCard, surfaceColor, dimension, itemStrokeColor, context.getResources().getDimension(R.dimen.space_3dp));
            colorItem.setOnClickListener(new ColorItemClickListener(record, this, index, sharedPreferences));
            linearLayout.addView(colorItem);

            // These were set as LinearLayout.LayoutParams before addView, which keeps the cast
            // valid.
            ViewGroup.LayoutParams layoutParams = colorItem.getLayoutParams();
            layoutParams.getClass();
            ((LinearLayout.LayoutParams) layoutParams).setMarginStart(itemMargin);

            View proLabel = colorItem.findViewById(R.id.tv_pro);

            // Records whose isCharging is false are never gated; gated ones show the label until
            // isUnlocked, or isUnlockedForADay for the record's getEndLevel, returns true.
            if (!record.isCharging()) {
                proLabel.setVisibility(View.GONE);
            } else {
                                if (BatteryPrefs.isUnlocked() || BatteryPrefs.isUnlockedForADay(record.getEndLevel())) {
                    proLabel.setVisibility(View.GONE);
                } else {
                    // Only the background is set; the text stays as inflated from item_color,
                    // unlike the automatic swatch's label.
                    proLabel.setVisibility(View.VISIBLE);

                    BatteryUtils.setRoundedBackground(proLabel, BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary), Arrays.asList(new Float[]{(float) itemWidth, (float) itemWidth, 0.0f, 0.0f, 4 * dimension, 4 * dimension, 0.0f, 0.0f}));
                }
            }

            index = nextIndex;
        }
    }

    public SpeedometerColorPreference(Context context) {
        // Mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr take defaults; the
        // two-argument form passes 4 and keeps its attributeSet.
        this(context, null, 0, 6, null);
    }

    public SpeedometerColorPreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SpeedometerColorPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
        // This layout must contain ll_color_items, which onBindViewHolder looks up and fills.
        setLayoutResource(R.layout.preference_speedometer_color);
    }

    public SpeedometerColorPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /** Rebinds the row after a choice, so the outline follows it. */
    @Override
    public final void notifyChanged() {
        super.notifyChanged();
    }
}
