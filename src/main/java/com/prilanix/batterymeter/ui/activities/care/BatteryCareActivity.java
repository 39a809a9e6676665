/*
 * Builds and fills the battery care screen in one pass of onCreate. It inflates the layout, looks
 * up each required child view in a fixed order and throws if any is absent, then stores the views
 * in a BatteryCareBinding that every later step reads through the binding field. Static styling
 * comes next: card surfaces, rounded level zones, a four-colour heat track and a struck-through
 * myth line. Two live markers follow, one for the integer intent extra "extra_level" and one for
 * the hottest positive average temperature of the current charging benchmark from
 * BatteryHistoryRepository, each placed by an AnimateBarRunnable posted on its parent view. Three
 * text rows are filled through bindRow at the end.
 */
package com.prilanix.batterymeter.ui.activities.care;

import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBindings;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.BaseActivity;
import unnamed.BatteryCareBinding;
import unnamed.BatteryHistoryRepository;
import unnamed.BatteryUtils;
import unnamed.CareRowBinding;
import unnamed.ColorHarmonizer;
import unnamed.AnimateBarRunnable;
import unnamed.ActionClickListener;
import kotlin.text.StringsKt;
import kotlin.Pair;

/**
 * Battery care guide. Texts and bands are static; the live values are the battery level
 * passed in the intent and the peak temperature from the latest battery snapshot.
 */
public final class BatteryCareActivity
  extends BaseActivity
{
  /**
   * Holds 0. It is passed to ActionClickListener (the up arrow) and also serves as the visible
   * state for heatPeak.
   */
  public static final int LAYOUT_ZERO = 0;
  /**
   * Null until onCreate assigns it, right after all views are found. Every later step reloads it
   * and guards with Kotlin's uninitialized-property check, which throws
   * UninitializedPropertyAccessException naming "binding" instead of a plain NullPointerException.
   */
  public BatteryCareBinding binding;
  
  /**
   * Fills one care row: the icon drawable, a tint from the theme's colorOnSurfaceVariant so all
   * three rows follow the current theme, and the title and body from string resources. onCreate
   * calls it once per row after the binding exists, so the row's icon, title and body views are
   * already bound.
   */
  public final void bindRow(CareRowBinding rowBinding, int iconRes, int titleRes, int bodyRes)
  {
    ((ImageView) rowBinding.icon).setImageResource(iconRes);
    ((ImageView) rowBinding.icon).setImageTintList(ColorStateList.valueOf(BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurfaceVariant)));
    ((TextView) rowBinding.title).setText(titleRes);
    ((TextView) rowBinding.body).setText(bodyRes);
  }
  
  /**
   * Turns a colour resource into a harmonized colour: the raw value from getColor is passed with
   * this activity to ColorHarmonizer.harmonize, and that result is returned. It supplies the green
   * of the sweet-spot band and the four stops of the heat track.
   */
  public final int resolveColor(int colorRes)
  {
    HashMap<Long, Integer> cache = ColorHarmonizer.cache;
    return ColorHarmonizer.harmonize(this, getColor(colorRes));
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The parent onCreate runs before any layout inflation or theme lookup below.
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = this.getLayoutInflater();
    // Inflated without a parent and not attached. The root is later cast to LinearLayout and
    // passed straight to setContentView.
    View view = inflater.inflate(R.layout.activity_battery_care, null, false);
    // missingId always holds the ID of the lookup about to be made. When a lookup returns null,
    // the nested ifs fall through to the throw at the end of the method, which reports that ID's
    // resource name. Each new lookup must set missingId first, or the error would name the wrong
    // view.
    int missingId = R.id.bandRow;
    // Lookups run in the fixed order below. The first missing view ends the chain, so the views
    // after it are not checked.
    LinearLayout bandRow = (LinearLayout)ViewBindings.findChildViewById(view, R.id.bandRow);
    if (bandRow != null) {
      missingId = R.id.cardHeat;
      LinearLayout cardHeat = (LinearLayout)ViewBindings.findChildViewById(view, R.id.cardHeat);
      if (cardHeat != null) {
        missingId = R.id.cardMyth;
        LinearLayout cardMyth = (LinearLayout)ViewBindings.findChildViewById(view, R.id.cardMyth);
        if (cardMyth != null) {
          missingId = R.id.cardRows;
          LinearLayout cardRows = (LinearLayout)ViewBindings.findChildViewById(view, R.id.cardRows);
          if (cardRows != null) {
            missingId = R.id.cardWindow;
            LinearLayout cardWindow = (LinearLayout)ViewBindings.findChildViewById(view, R.id.cardWindow);
            if (cardWindow != null) {
              missingId = R.id.heatMarker;
              View heatMarker = ViewBindings.findChildViewById(view, R.id.heatMarker);
              if (heatMarker != null) {
                missingId = R.id.heatTrack;
                View heatTrack = ViewBindings.findChildViewById(view, R.id.heatTrack);
                if (heatTrack != null) {
                  missingId = R.id.levelMarker;
                  View levelMarker = ViewBindings.findChildViewById(view, R.id.levelMarker);
                  if (levelMarker != null) {
                    missingId = R.id.rowCalibration;
                    View rowView = ViewBindings.findChildViewById(view, R.id.rowCalibration);
                    if (rowView != null) {
                      // Each of the three row views is wrapped in a CareRowBinding as soon as it
                      // is found, so bindRow can later reach its icon, title and body.
                      CareRowBinding rowCalibration = CareRowBinding.bind(rowView);
                      missingId = R.id.rowFast;
                      rowView = ViewBindings.findChildViewById(view, R.id.rowFast);
                      if (rowView != null) {
                        CareRowBinding rowFast = CareRowBinding.bind(rowView);
                        missingId = R.id.rowFull;
                        rowView = ViewBindings.findChildViewById(view, R.id.rowFull);
                        if (rowView != null) {
                          CareRowBinding row = CareRowBinding.bind(rowView);
                          missingId = R.id.toolbar;
                          MaterialToolbar toolbarView = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                          if (toolbarView != null) {
                            missingId = R.id.tvBandEnd;
                            TextView bandEnd = (TextView) ViewBindings.findChildViewById(view, R.id.tvBandEnd);
                            if (bandEnd != null) {
                              missingId = R.id.tvBandStart;
                              TextView bandStart = (TextView) ViewBindings.findChildViewById(view, R.id.tvBandStart);
                              if (bandStart != null) {
                                missingId = R.id.tvBandSweet;
                                TextView bandSweet = (TextView) ViewBindings.findChildViewById(view, R.id.tvBandSweet);
                                if (bandSweet != null) {
                                  missingId = R.id.tvHeatBody;
                                  TextView heatBody = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeatBody);
                                  if (heatBody != null) {
                                    missingId = R.id.tvHeatEnd;
                                    TextView heatEnd = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeatEnd);
                                    if (heatEnd != null) {
                                      missingId = R.id.tvHeatMarkerLabel;
                                      TextView heatMarkerLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeatMarkerLabel);
                                      if (heatMarkerLabel != null) {
                                        missingId = R.id.tvHeatPeak;
                                        TextView heatPeak = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeatPeak);
                                        if (heatPeak != null) {
                                          missingId = R.id.tvHeatStart;
                                          TextView heatStart = (TextView) ViewBindings.findChildViewById(view, R.id.tvHeatStart);
                                          if (heatStart != null) {
                                            missingId = R.id.tvIntro;
                                            TextView intro = (TextView) ViewBindings.findChildViewById(view, R.id.tvIntro);
                                            if (intro != null) {
                                              missingId = R.id.tvLevelMarkerLabel;
                                              TextView levelMarkerLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvLevelMarkerLabel);
                                              if (levelMarkerLabel != null) {
                                                missingId = R.id.tvMyth;
                                                TextView myth = (TextView) ViewBindings.findChildViewById(view, R.id.tvMyth);
                                                if (myth != null) {
                                                  missingId = R.id.tvMythChip;
                                                  TextView mythChip = (TextView) ViewBindings.findChildViewById(view, R.id.tvMythChip);
                                                  if (mythChip != null) {
                                                    missingId = R.id.tvWindowBody;
                                                    TextView windowBody = (TextView) ViewBindings.findChildViewById(view, R.id.tvWindowBody);
                                                    if (windowBody != null) {
                                                      missingId = R.id.zoneHigh;
                                                      View zoneHigh = ViewBindings.findChildViewById(view, R.id.zoneHigh);
                                                      if (zoneHigh != null) {
                                                        missingId = R.id.zoneLow;
                                                        View zoneLow = ViewBindings.findChildViewById(view, R.id.zoneLow);
                                                        if (zoneLow != null) {
                                                          missingId = R.id.zoneSweet;
                                                          View zoneSweet = ViewBindings.findChildViewById(view, R.id.zoneSweet);
                                                          if (zoneSweet != null) {
                                                            // Reached only when every lookup above succeeded.
                                                            // The inflated root becomes both the binding's root
                                                            // and the content view.
                                                            LinearLayout rootView = (LinearLayout) view;
                                                            // The arguments are positional, so their order must
                                                            // match the BatteryCareBinding constructor. The
                                                            // rowFull binding goes in as row, between rowFast
                                                            // and the toolbar.
                                                            this.binding = new BatteryCareBinding(rootView, cardHeat, cardMyth, cardRows, cardWindow, heatMarker, heatTrack, levelMarker, rowCalibration, rowFast, row, toolbarView, bandEnd, bandStart, bandSweet, heatBody, heatEnd, heatMarkerLabel, heatPeak, heatStart, levelMarkerLabel, myth, mythChip, zoneHigh, zoneLow, zoneSweet);
                                                            // Attached before any styling, so the marker
                                                            // runnables posted below act on views that already
                                                            // belong to the window.
                                                            this.setContentView(rootView);
                                                            BatteryCareBinding binding = this.binding;
                                                            // This guard and each one like it below throw if the
                                                            // field is null. The field was assigned just above,
                                                            // so in this flow they pass.
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            binding.toolbar.setNavigationOnClickListener(new ActionClickListener(LAYOUT_ZERO, this));
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The four cards are styled alike by passing each
                                                            // one in turn to BatteryUtils.setCardSurface.
                                                            Iterator cards = ((Iterable) CollectionsKt.listOf(new LinearLayout[]{binding.cardWindow, binding.cardMyth, binding.cardHeat, binding.cardRows})).iterator();
                                                            while(cards.hasNext()) {
                                                              BatteryUtils.setCardSurface((LinearLayout)cards.next());
                                                            }
                                                            // A missing extra yields -1, which the range check
                                                            // below treats as "no level", so the level marker
                                                            // and its label are hidden.
                                                            int levelExtra = this.getIntent().getIntExtra("extra_level", -1);
                                                            // A 7 dp radius shared by the three level zones, the
                                                            // same radius the heat track gets later.
                                                            float cornerRadius = BatteryUtils.dpIntToPx(7);
                                                            // Theme surface colour for the low and high zones.
                                                            // The myth chip resolves the same attribute.
                                                            int surfaceColor = BatteryUtils.resolveThemeColor(this, R.attr.colorSurfaceContainerHighest);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The low and high zones get the flat surface
                                                            // colour, so only the sweet zone stands out.
                                                            BatteryUtils.setCornerBackground(binding.zoneLow, surfaceColor, cornerRadius);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            BatteryUtils.setCornerBackground(binding.zoneHigh, surfaceColor, cornerRadius);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // Both gradient stops are the same harmonized green,
                                                            // which gives the sweet zone a flat fill drawn
                                                            // through the gradient helper.
                                                            BatteryUtils.setSimpleGradientBackground(binding.zoneSweet, new int[]{this.resolveColor(R.color.stat_green), this.resolveColor(R.color.stat_green)}, cornerRadius);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The three band labels are fixed strings. Only the
                                                            // marker reflects the live level.
                                                            binding.bandStart.setText("0");
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            binding.bandSweet.setText("20 - 80%");
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            binding.bandEnd.setText("100");
                                                            // Only a level between 0 and 100 gets a marker
                                                            Integer xFrac = levelExtra;
                                                            // Accepts 0 through 100 inclusive: 57 stays, while
                                                            // -1 (no extra) or 101 become null. The boxed value
                                                            // doubles as the flag, so null means hide and
                                                            // non-null means show.
                                                            if (levelExtra < 0 || levelExtra >= 101) {
                                                              xFrac = null;
                                                            }
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // 0 and 8 are View.VISIBLE and View.GONE. The marker
                                                            // and its label share one condition, so they are
                                                            // shown or removed together.
                                                            binding.levelMarker.setVisibility(xFrac != null ? 0 : 8);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            binding.levelMarkerLabel.setVisibility(xFrac != null ? 0 : 8);
                                                            if (xFrac != null) {
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }
                                                              // The level marker is drawn as a 2 dp rounded bar in
                                                              // the theme's colorOnSurface.
                                                              BatteryUtils.setCornerBackground(binding.levelMarker, BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurface), BatteryUtils.dpIntToPx(2));
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }
                                                              // For a level of 57 the label reads "57%".
                                                              binding.levelMarkerLabel.setText(xFrac + "%");
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }
                                                              View ms = binding.levelMarker;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }
                                                              TextView ml = binding.levelMarkerLabel;
                                                              // The level becomes a fraction of the band: 57 gives
                                                              // 0.57, 100 gives 1.0 and 0 gives 0.0.
                                                              float fraction = xFrac.intValue() / 100.0F;
                                                              // The runnable is posted on the marker's parent.
                                                              // When that parent is not a View, nothing is posted.
                                                              ViewParent parent = ms.getParent();
                                                              View mp;
                                                              if (parent instanceof View) {
                                                                mp = (View)parent;
                                                              } else {
                                                                mp = null;
                                                              }
                                                              if (mp != null) {
                                                                // View.post queues the runnable on the UI thread, so
                                                                // it runs after onCreate returns rather than during
                                                                // it. It receives the parent, the marker, the
                                                                // fraction and the label.
                                                                mp.post(new AnimateBarRunnable(mp, ms, fraction, ml));
                                                              }
                                                            }
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The myth chip gets an 8 dp rounded background in
                                                            // the surface colour.
                                                            BatteryUtils.setCornerBackground(binding.mythChip, BatteryUtils.resolveThemeColor(this, R.attr.colorSurfaceContainerHighest), BatteryUtils.dpIntToPx(8));
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // Strike-through
                                                            binding.tvMyth.setPaintFlags(binding.tvMyth.getPaintFlags() | 16);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // Dimmed to 60% opacity on top of the
                                                            // strike-through.
                                                            binding.tvMyth.setAlpha(0.6F);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // Four harmonized stops, blue, green, amber and red,
                                                            // give the heat track its colour scale, with the
                                                            // same 7 dp corners as the level zones.
                                                            BatteryUtils.setSimpleGradientBackground(binding.heatTrack, new int[]{this.resolveColor(R.color.stat_blue), this.resolveColor(R.color.stat_green), this.resolveColor(R.color.stat_amber), this.resolveColor(R.color.stat_red)}, BatteryUtils.dpIntToPx(7));
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The heat track's end labels come from formatting 0
                                                            // and 50 with the default temperature formatter and
                                                            // dropping the last character of each result. 50
                                                            // matches the track span used for the heat marker's
                                                            // fraction below.
                                                            binding.heatStart.setText(StringsKt.dropLast(BatteryUtils.formatTemperatureDefault(0.0, 6), 1));
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            binding.heatEnd.setText(StringsKt.dropLast(BatteryUtils.formatTemperatureDefault(50.0, 6), 1));
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }
                                                            // The heat body string receives two formatted
                                                            // values: 15 with its last two characters removed,
                                                            // and 35 formatted in full with 2 as the second
                                                            // argument.
                                                            binding.heatBody.setText(this.getString(R.string.care_heat_body, StringsKt.dropLast(BatteryUtils.formatTemperatureDefault(15.0, 6), 2), BatteryUtils.formatTemperatureDefault(35.0, 2)));
                                                            // The latest charging benchmark may be null, for example
                                                            // before any has loaded; this is handled below.
                                                            ChargingBenchmarkParser.ChargingBenchmark snapshot = BatteryHistoryRepository.currentProfile();
                                                            // Highest positive reading as (value, position)
                                                            Pair peak;
                                                            // The AC charger's temperatures are used when present,
                                                            // the wireless ones only when AC is null. No benchmark,
                                                            // or neither charger, leaves peak null and hides all
                                                            // three heat views.
                                                            if (snapshot != null) {
                                                              // The assignment inside the condition reuses summary
                                                              // for the wireless charger, so the else branch reads
                                                              // whichever charger was picked.
                                                              ChargingBenchmarkParser.ChargerBenchmark summary = snapshot.acCharger;
                                                              if (summary == null && (summary = snapshot.wirelessCharger) == null) {
                                                                peak = null;
                                                              } else {
                                                                // Walks avgTemp by position and keeps (index,
                                                                // reading) pairs only for non-null readings above
                                                                // zero. Skipped readings still advance the index.
                                                                // Example: [null, 312, 0, 345, 345] keeps (1,312),
                                                                // (3,345) and (4,345).
                                                                ArrayList values = summary.avgTemp;
                                                                ArrayList candidates = new ArrayList<>();
                                                                int count = values.size();
                                                                int index = 0;
                                                                int cursor = 0;
                                                                while (cursor < count) {
                                                                  Object element = values.get(cursor);
                                                                  cursor++;
                                                                  int idx = index + 1;
                                                                  // index goes negative only after the int counter
                                                                  // overflows. Kotlin's helper then throws rather than
                                                                  // record a wrong position.
                                                                  if (index < 0) {
                                                                    CollectionsKt.throwIndexOverflow();
                                                                  }
                                                                  Integer temp = (Integer) element;
                                                                  Pair temp2;
                                                                  if (temp != null && temp.intValue() > 0) {
                                                                    Integer position = index;
                                                                    temp2 = new Pair<>(position, temp);
                                                                  } else {
                                                                    temp2 = null;
                                                                  }
                                                                  if (temp2 != null) {
                                                                    candidates.add(temp2);
                                                                  }
                                                                  index = idx;
                                                                }
                                                                // A linear search for the largest reading. The
                                                                // comparison is strict, so on a tie the earliest
                                                                // position wins: in the example, (3,345) beats
                                                                // (4,345). With no candidates, best stays null.
                                                                Iterator it = candidates.iterator();
                                                                Object best;
                                                                if (!it.hasNext()) {
                                                                  best = null;
                                                                } else {
                                                                  best = it.next();
                                                                  if (it.hasNext()) {
                                                                    int maxValue = ((Number)((Pair)best).getSecond()).intValue();
                                                                    do {
                                                                      Object next = it.next();
                                                                      int value = ((Number)((Pair)next).getSecond()).intValue();
                                                                      if (maxValue < value) {
                                                                        best = next;
                                                                        maxValue = value;
                                                                      }
                                                                    } while (it.hasNext());
                                                                  }
                                                                }
                                                                // best is either null or one of the (index, reading)
                                                                // pairs from the candidate list.
                                                                Pair hottest = (Pair)best;
                                                                if (hottest != null) {
                                                                  int hottestIndex = ((Number)hottest.getFirst()).intValue();
                                                                  Integer hottestValue = ((Number)hottest.getSecond()).intValue();
                                                                  Integer boxedIndex = hottestIndex;
                                                                  // Swaps the pair into (reading, index). The code
                                                                  // below reads getFirst as the temperature and
                                                                  // getSecond as the position, so the order here must
                                                                  // stay.
                                                                  peak = new Pair<>(hottestValue, boxedIndex);
                                                                } else {
                                                                  peak = null;
                                                                }
                                                              }
                                                            } else {
                                                              peak = null;
                                                            }
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            // The marker, its label and the peak text share one
                                                            // condition, so the three appear or disappear
                                                            // together.
                                                            binding.heatMarker.setVisibility(peak != null ? 0 : 8);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            binding.heatMarkerLabel.setVisibility(peak != null ? 0 : 8);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            binding.heatPeak.setVisibility(peak == null ? 8 : LAYOUT_ZERO);
                                                            if (peak != null) {
                                                              // In the example, peakValue is 345 and peakIndex is
                                                              // 3.
                                                              int peakValue = ((Number)peak.getFirst()).intValue();
                                                              int peakIndex = ((Number)peak.getSecond()).intValue();
                                                              // Readings are stored multiplied by ten
                                                              double peakTemp = peakValue / 10.0;
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }

                                                              // The heat marker is styled like the level marker: a
                                                              // 2 dp rounded bar in colorOnSurface.
                                                              BatteryUtils.setCornerBackground(binding.heatMarker, BatteryUtils.resolveThemeColor(this, R.attr.colorOnSurface), BatteryUtils.dpIntToPx(2));
                                                              // Example: 345 becomes 34.5 and is formatted with
                                                              // one decimal place. The same text goes into both
                                                              // the marker label and the peak sentence.
                                                              String peakText = BatteryUtils.formatTemperature(peakTemp, 1, true);
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }

                                                              binding.heatMarkerLabel.setText(peakText);
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }

                                                              // profile_peak_temp receives the formatted peak and
                                                              // the zero-based position of that reading in
                                                              // avgTemp.
                                                              binding.heatPeak.setText(this.getString(R.string.profile_peak_temp, peakText, Integer.valueOf(peakIndex)));
                                                              binding = this.binding;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }

                                                              View marker = binding.heatMarker;
                                                              if (binding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                              }

                                                              TextView label = binding.heatMarkerLabel;
                                                              // Track spans 0 to 50 degrees
                                                              float markerFraction = (float)RangesKt.coerceIn(peakTemp / 50.0, 0.0, 1.0);
                                                              // Same parent-posting pattern as the level marker,
                                                              // here with the heat fraction and the heat label.
                                                              ViewParent parent = marker.getParent();
                                                              View mp;
                                                              if (parent instanceof View) {
                                                                mp = (View)parent;
                                                              } else {
                                                                mp = null;
                                                              }

                                                              if (mp != null) {
                                                                mp.post(new AnimateBarRunnable(mp, marker, markerFraction, label));
                                                              }
                                                            }

                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            // The three rows are bound last, each with its own
                                                            // icon, title and body. rowFull is the binding
                                                            // passed as row in the constructor call above.
                                                            this.bindRow(binding.rowFull, R.drawable.ic_widget_time, R.string.care_full_title, R.string.care_full_body);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            this.bindRow(binding.rowCalibration, R.drawable.ic_baseline_percent_24, R.string.care_calibration_title, R.string.care_calibration_body);
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                              Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            }

                                                            this.bindRow(binding.rowFast, R.drawable.ic_stat_bolt, R.string.care_fast_title, R.string.care_fast_body);
                                                            // Returning here skips the throw below, which is
                                                            // reached only when a lookup failed.
                                                            return;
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

    // missingId names the first view that was not found. For example, if bandRow and cardHeat
    // exist but cardMyth does not, it holds R.id.cardMyth. getResourceName turns that ID into its
    // full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }
}
