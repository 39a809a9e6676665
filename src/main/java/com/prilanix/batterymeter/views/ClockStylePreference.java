/*
 * Builds a horizontal row of clock-style cards inside a preference row: an "off" card first, then
 * one card per entry of BatteryUtils.speedometerFonts, each showing a TextClock drawn in that
 * entry's font. The chosen index is read from the default SharedPreferences under this
 * preference's key and decides which font card gets the colorPrimary highlight, unless
 * BatteryPrefs.isFlagHEnabled() is true, in which case only the off card is highlighted. Taps go
 * to ClockStyleClickListener for the off card and ClockStyleItemClickListener for font cards, and
 * a font card whose entry reports isCharging shows a badge while neither unlock check passes.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.preference.Preference;

import com.prilanix.batterymeter.R;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.BatteryPrefs;
import unnamed.BatteryUtils;
import unnamed.ClockStyleClickListener;
import unnamed.ClockStyleItemClickListener;
import unnamed.SessionRecord;

public final class ClockStylePreference extends Preference {
   public      ClockStylePreference(Context context) {
      // Mask 6 sets bits 2 and 4, so the masked constructor replaces both the attribute set and
      // the style with null and 0.
      this(context, null, 0, 6, null);
   }

   public      ClockStylePreference(Context context, AttributeSet attributeSet) {
      // Mask 4 keeps the given attribute set and only defaults the style attribute to 0.
      this(context, attributeSet, 0, 4, null);
   }

   public      ClockStylePreference(Context context, AttributeSet attributeSet, int n) {
      // The style resource is always 0, and the layout must contain the ll_clock_items container
      // that onBindViewHolder fills.
      super(context, attributeSet, n, 0);
      setLayoutResource(R.layout.preference_clock_style);
   }

   public              ClockStylePreference(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker defaultConstructorMarker) {
      this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
   }

   @Override
   public final void   onBindViewHolder(@NonNull final PreferenceViewHolder preferenceViewHolder) {
      super.onBindViewHolder(preferenceViewHolder);
      Context context = getContext();
      // Every card gets the same fixed size of 100dp wide by 64dp high, and the same corner
      // radius.
      final int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.space_100dp);
      final int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.space_64dp);
      final float dimension = context.getResources().getDimension(R.dimen.corner_card_small);
      final LinearLayout linearLayout = (LinearLayout) preferenceViewHolder.itemView.findViewById(R.id.ll_clock_items);
      final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      // With nothing stored this is 0, which matches the first font card, not the off card,
      // because the loop index starts at 0 after the off card.
      int selectedIndex = sharedPreferences.getInt(getKey(), 0);
      boolean markerSet = BatteryPrefs.isFlagHEnabled();
      // Binding can run many times on the same holder, so the old cards are cleared first; without
      // this each rebind would append a second set.
      linearLayout.removeAllViews();
      // The first entry is the "off" option.
      final View inflate = LayoutInflater.from(context).inflate(R.layout.item_clock_style_off, (ViewGroup)linearLayout, false);
      inflate.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelOffset, dimensionPixelOffset2));
      BatteryUtils.setStrokedCardBackground(inflate.findViewById(R.id.cv_main), -16777216, dimension, markerSet ? BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary) : BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest), context.getResources().getDimension(R.dimen.space_3dp));
      // ClockStyleClickListener is given index 0 and this preference.
      inflate.setOnClickListener(new ClockStyleClickListener(0, this));
      linearLayout.addView(inflate);
      ((LinearLayout.LayoutParams)inflate.getLayoutParams()).setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.space_16dp));
      Iterable<?> iterable = BatteryUtils.speedometerFonts;
      int n = 0;
      for (Object item : iterable) {
         int n2 = n + 1;
         // The index only turns negative after int wrap-around; throwCountOverflow throws, so the
         // next line is not reached.
         if (n < 0) {
            CollectionsKt.throwCountOverflow();
            throw null;
         }
         SessionRecord sessionRecord = (SessionRecord)item;
         final View inflate2 = LayoutInflater.from(context).inflate(R.layout.item_clock_style, (ViewGroup)linearLayout, false);
         inflate2.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelOffset, dimensionPixelOffset2));
         final TextClock textClock = (TextClock)inflate2.findViewById(R.id.tv_time);
         // The entry's getStartLevel value is used as the font resource id for this card's clock.
         Typeface load = ResourcesCompat.getFont(textClock.getContext(), sessionRecord.getStartLevel());
         textClock.setTypeface(load);
         // Example: with selectedIndex 2 and the flag off, the third font card gets colorPrimary
         // and the others the surface colour; with the flag on, no font card is highlighted.
         BatteryUtils.setStrokedCardBackground((FrameLayout)inflate2.findViewById(R.id.cv_main), -16777216, dimension, !markerSet && n == selectedIndex ? BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary) : BatteryUtils.resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest), context.getResources().getDimension(R.dimen.space_3dp));
         inflate2.setOnClickListener(new ClockStyleItemClickListener(sessionRecord, this, n, sharedPreferences));
         linearLayout.addView(inflate2);
         ((LinearLayout.LayoutParams)inflate2.getLayoutParams()).setMarginStart(context.getResources().getDimensionPixelOffset(R.dimen.space_16dp));
         final View viewById = (TextView)inflate2.findViewById(R.id.tv_pro);
         // The badge shows only for isCharging entries when neither isUnlocked nor
         // isUnlockedForADay for that entry's getEndLevel is true; 0 is VISIBLE and 8 is GONE.
         if (sessionRecord.isCharging()) {
            if (!BatteryPrefs.isUnlocked() && !BatteryPrefs.isUnlockedForADay(sessionRecord.getEndLevel())) {
               ((TextView)viewById).setVisibility(0);
               final int resolveThemeColor = BatteryUtils.resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary);
               final float width = dimensionPixelOffset;
               final float cornerRadius = 4.0f * dimension;
               // The eight values hold the card width twice, then zeros, then four times the card
               // corner radius twice, then zeros.
               BatteryUtils.setRoundedBackground((TextView)viewById, resolveThemeColor, Arrays.asList(new Float[] { width, width, 0.0f, 0.0f, cornerRadius, cornerRadius, 0.0f, 0.0f }));
               // Each branch advances n itself because this one ends with continue.
               n = n2;
               continue;
            }
            ((TextView)viewById).setVisibility(8);
            n = n2;
         }
         else {
            ((TextView)viewById).setVisibility(8);
            n = n2;
         }
      }
   }

   /** Rebinds the row after a choice, so the highlight follows it. */
   @Override
   public final void notifyChanged() {
      // Preference declares this method protected; overriding it as public lets classes outside
      // this package call it.
      super.notifyChanged();
   }
}
