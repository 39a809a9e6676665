/*
 * A card view holder for the charging profile. Construction inflates the layout, checks that each
 * required child view exists, and wires clicks: the root and chevron respond only when a click
 * callback is given, and the blur overlay forwards to the handler only if it is a
 * PremiumCardListener. bind converts cumulative times into per-step rates and tenth-degree
 * temperatures into degrees, hands both to the ChargingProfileView, tints the legend dots from the
 * view's colors, and shows a peak-temperature callout. Blur visibility follows the unlock state.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.ChargingProfileView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ChargingProfileViewHolder extends BaseViewHolder {
    public final ChargerCardListener eventHandler;

    public ChargingProfileViewHolder(ViewGroup parent, ChargerCardListener eventHandler, Runnable clickCallback) {
        super(inflateBinding(parent));
        this.eventHandler = eventHandler;

        ItemChargingProfileCardBinding binding = (ItemChargingProfileCardBinding) this.binding;

        BatteryUtils.setCardSurface(binding.root);

        if (clickCallback != null) {
            binding.root.setOnClickListener(v -> clickCallback.run());
        }

        // The chevron is visible only when the card is clickable.
        binding.ivChevron.setVisibility(clickCallback != null ? View.VISIBLE : View.GONE);

        // Clicks on the overlay are ignored unless the handler implements PremiumCardListener.
        binding.flBlurOverlay.setOnClickListener(v -> {
            if (this.eventHandler instanceof PremiumCardListener) ((PremiumCardListener) this.eventHandler).onPremiumCardClick();
        });
    }

    // Inflates the card and binds its views; a missing required view is reported by its resource name.
    private static ItemChargingProfileCardBinding inflateBinding(ViewGroup parent) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charging_profile_card, parent, false);
        // missingId is updated before each lookup, so the exception names the first absent view in
        // lookup order. iv_lock and tv_title are checked for presence but are not kept in the
        // binding.
        int missingId = R.id.charging_profile_view;
        ChargingProfileView chargingProfileView =
                (ChargingProfileView) ViewBindings.findChildViewById(view, R.id.charging_profile_view);
        if (chargingProfileView != null) {
            missingId = R.id.dot_speed;
            View dotSpeed = ViewBindings.findChildViewById(view, R.id.dot_speed);
            if (dotSpeed != null) {
                missingId = R.id.dot_temp;
                View dotTemp = ViewBindings.findChildViewById(view, R.id.dot_temp);
                if (dotTemp != null) {
                    missingId = R.id.fl_blur_overlay;
                    FrameLayout flBlurOverlay = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_blur_overlay);
                    if (flBlurOverlay != null) {
                        missingId = R.id.iv_chevron;
                        ImageView ivChevron = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_chevron);
                        if (ivChevron != null) {
                            missingId = R.id.iv_lock;
                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_lock) != null) {
                                missingId = R.id.tv_profile_callout;
                                TextView tvProfileCallout =
                                        (TextView) ViewBindings.findChildViewById(view, R.id.tv_profile_callout);
                                if (tvProfileCallout != null) {
                                    missingId = R.id.tv_title;
                                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_title) != null) {
                                        return new ItemChargingProfileCardBinding((LinearLayout) view,
                                                chargingProfileView, dotSpeed, dotTemp, flBlurOverlay, ivChevron,
                                                tvProfileCallout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void bind(Versioned item) {
        // Items that are not ChargingProfileCardData fail here with a ClassCastException.
        ChargingProfileCardData data = (ChargingProfileCardData) item;
        ItemChargingProfileCardBinding binding = (ItemChargingProfileCardBinding) this.binding;
        ChargingProfileView profileView = binding.chargingProfileView;
        TextView calloutView = binding.tvProfileCallout;

        ArrayList<Double> avgPerBucket = data.cumulativeSeconds;
        ArrayList<Integer> avgTempRaw = data.avgTemp;

        // Rate per step from the gap between neighbouring cumulative times.
        ArrayList<Float> wattValues = new ArrayList<>(Math.max(0, avgPerBucket.size() - 1));
        for (int i = 1; i < avgPerBucket.size(); i++) {
            Double prevVal = avgPerBucket.get(i - 1);
            Double currVal = avgPerBucket.get(i);
            float watts;
            if (prevVal == null || currVal == null) {
                watts = Float.NaN;
            } else {
                // Example: neighbours 10.0 and 12.0 give a gap of 2 and a rate of 60 / 2 = 30. A
                // null neighbour or a gap of zero or less gives NaN.
                float time = (float) (currVal.doubleValue() - prevVal.doubleValue());
                float res = Float.NaN;
                if (!Float.isNaN(time) && time > 0.0f) {
                    res = 60.0f / time;
                }
                watts = res;
            }
            wattValues.add(watts);
        }
        profileView.speedValues = wattValues;
        ArrayList<Float> tempFloats = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(avgTempRaw, 10));
        Iterator<Integer> tempIter = avgTempRaw.iterator();
        while (true) {
            if (!tempIter.hasNext()) {
                break;
            }
            Integer tempInt = tempIter.next();
            float raw;
            if (tempInt == null) {
                raw = Float.NaN;
            } else {
                // Temperatures arrive in tenths of a degree: 312 becomes 31.2. Null becomes NaN.
                raw = ((float) tempInt.intValue()) / 10.0f;
            }
            tempFloats.add(Float.valueOf(raw));
        }
        profileView.tempValues = tempFloats;

        // Redraw only after both lists are replaced, so the view never paints one new series with
        // one old one.
        profileView.invalidate();

        // The dot colors are read from the profile view so the legend matches the drawn lines.
        ColorStateList speedState = ColorStateList.valueOf(profileView.getSpeedColor());
        binding.dotSpeed.setBackgroundTintList(speedState);

        ColorStateList tempState = ColorStateList.valueOf(profileView.getTempColor());
        binding.dotTemp.setBackgroundTintList(tempState);

        // Only indices with a recorded temperature take part in the peak search.
        ArrayList<Integer> validIndices = new ArrayList<>();
        for (int idx = 0; idx < avgTempRaw.size(); idx++) {
            if (avgTempRaw.get(idx) != null) {
                validIndices.add(idx);
            }
        }

        // Finds the index of the highest temperature; only a strictly greater value replaces the
        // current one, so ties keep the earliest index. Example: [300, null, 345, 345] gives index
        // 2.
        Iterator<Integer> maxIterator = validIndices.iterator();
        Object maxElement = null;
        if (maxIterator.hasNext()) {
            maxElement = maxIterator.next();
            if (maxIterator.hasNext()) {
                Integer maxTemp = avgTempRaw.get(((Number) maxElement).intValue());
                int maxVal = maxTemp.intValue();
                do {
                    Object element = maxIterator.next();
                    Integer currentTemp = avgTempRaw.get(((Number) element).intValue());
                    int currentVal = currentTemp.intValue();
                    if (maxVal < currentVal) {
                        maxElement = element;
                        maxVal = currentVal;
                    }
                } while (maxIterator.hasNext());
            }
        }

        Integer peakIndex = (Integer) maxElement;
        Integer peakTemp = null;
        if (peakIndex != null) {
            peakTemp = avgTempRaw.get(peakIndex.intValue());
        }

        // The callout shows only when a peak exists and is above zero; an all-null or non-positive
        // series hides it. The peak's step index is the second format argument.
        if (peakIndex != null && peakTemp != null && peakTemp.intValue() > 0) {
            double tempC = peakTemp.intValue() / 10.0;
            String tempStr = BatteryUtils.formatTemperature(tempC, 1, true);
            Object[] args = new Object[]{tempStr, peakIndex};
            Context context = this.context;
            String text = context.getString(R.string.profile_peak_temp, args);

            boolean broken = BatteryPrefs.isTempBroken();
            // When temperatures are flagged broken, the warning text is appended after " · " and
            // an amber warning icon replaces the temperature icon.
            if (broken) {
                HashMap<Long, Integer> colorMap = ColorHarmonizer.cache;
                int color = ColorHarmonizer.harmonize(context, context.getColor(R.color.stat_amber));

                String warningText = context.getString(R.string.temp_may_be_inaccurate);
                text = text + " · " + warningText;

                calloutView.setText(text);
                calloutView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
                calloutView.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            } else {
                calloutView.setText(text);
                calloutView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_widget_temperature, 0, 0, 0);
                // Otherwise the icon takes the theme's colorOnSurfaceVariant.
                int resolved = BatteryUtils.resolveThemeColor(context, R.attr.colorOnSurfaceVariant);
                calloutView.setCompoundDrawableTintList(ColorStateList.valueOf(resolved));
            }
            calloutView.setVisibility(View.VISIBLE);
        } else {
            calloutView.setVisibility(View.GONE);
        }

        // Re-evaluated on every bind, so an unlock takes effect the next time the card binds.
        boolean active = BatteryPrefs.isUnlocked();
        BatteryUtils.updateBlurVisibility(profileView, binding.flBlurOverlay, active);
    }
}
