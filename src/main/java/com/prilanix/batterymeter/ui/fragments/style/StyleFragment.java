/*
 * Builds the style settings screen from the pref_style resource and wires each preference to
 * listeners, visibility and summaries. onCreatePreferences looks preferences up by key and skips
 * any that are absent, then shows either a working switch or its pro entry, depending on the
 * unlock checks in BatteryPrefs. Schedule start and end times are stored as minutes of the day;
 * updateScheduleSummaries formats them and showTimePicker opens a picker seeded from such a value.
 * An overlay view and its hide task live in fields that resetOverlay tears down on pause, and it
 * also hands window brightness back to the system.
 */
package com.prilanix.batterymeter.ui.fragments.style;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.DimLevelSliderPreference;
import com.prilanix.batterymeter.views.viewholders.imageselection.ImageSelectionPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import unnamed.BatteryPrefs;
import unnamed.BatteryStat;
import unnamed.BatteryUtils;
import unnamed.BrightnessLevelChangeListener;
import unnamed.FunctionDispatcher;
import unnamed.ElementsChangeListener;
import unnamed.HideOverlayTask;
import unnamed.MediaControlsProClickListener;
import unnamed.MediaControlsToggleListener;
import unnamed.NotificationProClickListener;
import unnamed.NotificationToggleListener;
import unnamed.PowerSavingSummaryProvider;
import unnamed.ScheduleEndClickListener;
import unnamed.StatRowIdResolver;
import unnamed.StyleNameResolver;
import unnamed.StyleScheduleClickListener;
import unnamed.TimeSelectedListener;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.prilanix.batterymeter.views.viewholders.imageselection.MeterIdResolver;

import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class StyleFragment extends PreferenceFragmentCompat {

    /**
     * Detached from its parent and reset to null by resetOverlay; while it is null, resetOverlay
     * skips the view removal entirely.
     */
    public View overlayView;
    /**
     * Kept as one instance because removeCallbacks matches runnables by identity, so only this
     * exact object can be cancelled later.
     */
    public final HideOverlayTask hideRunnable = new HideOverlayTask(4, this);

    /**
     * Either argument may be null and is then left alone; each non-null one gets its stored time
     * formatted in the device's SHORT time style.
     */
    public static final void updateScheduleSummaries(Preference start, Preference end) {
        java.text.DateFormat sdf = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
        if (start != null) {
            int minutes = BatteryPrefs.getScheduleStartMinutes();
            Calendar cal = Calendar.getInstance();
            // Normalise to a minute of the day (0..1439)
            minutes = ((minutes % 1440) + 1440) % 1440;
            // Example: a stored -30 normalises to 1410, giving hour 23 and minute 30; a stored
            // 1500 becomes 60, giving 01:00.
            cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
            cal.set(Calendar.MINUTE, minutes % 60);
            // Seconds and milliseconds are zeroed so only hour and minute matter; the date stays
            // today's, which the SHORT time format does not show.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            start.setSummary(sdf.format(cal.getTimeInMillis()));
        }
        if (end != null) {
            int minutes = BatteryPrefs.getScheduleEndMinutes();
            Calendar cal = Calendar.getInstance();
            minutes = ((minutes % 1440) + 1440) % 1440;
            cal.set(Calendar.HOUR_OF_DAY, minutes / 60);
            cal.set(Calendar.MINUTE, minutes % 60);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            end.setSummary(sdf.format(cal.getTimeInMillis()));
        }
    }

    /**
     * The summary is a fixed prompt string, a newline, then the chosen stats joined with commas,
     * each turned into text by StyleNameResolver. A null checked set yields an empty list, so only
     * the prompt and an empty second line remain; limit -1 means the list is never cut short and
     * the "..." marker is never added.
     */
    public static final void updateMultiSelectSummary(MultiSelectListPreference preference, StyleFragment fragment, Set<?> checked) {
        List<BatteryStat> options = new ArrayList<>();
        // Options follow BatteryStat declaration order, not the iteration order of the checked
        // set.
        for (BatteryStat metric : BatteryStat.values()) {
            // Matching is done against each stat's label field, so stored values that equal no
            // label drop out of the summary.
            if (checked != null && checked.contains(metric.label)) {
                options.add(metric);
            }
        }
        String summary = CollectionsKt.joinToString(options, ", ", "", "", -1, "...", new StyleNameResolver(fragment));

        if (preference != null) {
            preference.setSummary(fragment.getString(
                    R.string.select_element_to_be_shown_on_lock_screen) + "\n" + summary);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Extra bottom padding of space_100dp with clipping off lets the last rows scroll clear of
        // the bottom edge while items still draw inside the padding area.
        getListView().setPadding(getListView().getPaddingLeft(), getListView().getPaddingTop(), getListView().getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.space_100dp));
        getListView().setClipToPadding(false);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String str) {
        // Every lookup below runs against this inflated hierarchy; findPreference returns null for
        // a missing key, which is why each use is guarded.
        setPreferencesFromResource(R.xml.pref_style, str);

        Preference notificationProPreference = findPreference("show_notification_aod_pro");
        CheckBoxPreference notificationSwitch = (CheckBoxPreference) findPreference("gewedsjljfdslkgjskgj");
        Preference mediaControlsProPreference = findPreference("show_media_player_controls_pro");
        CheckBoxPreference mediaControlsSwitch = (CheckBoxPreference) findPreference("5j5l34kj534lk534");
        if (notificationSwitch != null) {
            notificationSwitch.setOnPreferenceChangeListener(new NotificationToggleListener(this));
        }

        if (mediaControlsSwitch != null) {
            mediaControlsSwitch.setOnPreferenceChangeListener(new MediaControlsToggleListener(this));
        }

        MultiSelectListPreference feats = (MultiSelectListPreference) findPreference("aa1dfg1hj5hg5fds");
        if (feats != null) {
            // Labels are set by position in BatteryStat order, so they line up only with entry
            // values in that same order.
            String[] labels = new String[BatteryStat.values().length];
            int index = 0;
            for (BatteryStat type : BatteryStat.values()) {
                labels[index++] = getString(type.labelResId);
            }
            // Only the visible titles are replaced; the entry values stay as the XML defines them.
            feats.setEntries(labels);
        }
        // Runs even when feats is null; that case only builds an empty summary and sets nothing.
        updateMultiSelectSummary(feats, this, feats != null ? feats.getValues() : null);
        if (feats != null) {
            feats.setOnPreferenceChangeListener(new ElementsChangeListener(feats, this));
        }
        if (notificationProPreference != null) {
            notificationProPreference.setOnPreferenceClickListener(new NotificationProClickListener(this));
        }

        if (mediaControlsProPreference != null) {
            mediaControlsProPreference.setOnPreferenceClickListener(new MediaControlsProClickListener(3, this));
        }

        // Unlocked users get the real switches, others the pro entries
        if (BatteryPrefs.isUnlocked() || BatteryPrefs.isUnlockedForADay(45645)) {
            if (notificationSwitch != null) {
                notificationSwitch.setVisible(true);
            }
            if (notificationProPreference != null) {
                notificationProPreference.setVisible(false);
            }
        } else {
            if (notificationSwitch != null) {
                notificationSwitch.setVisible(false);
            }
            if (notificationProPreference != null) {
                notificationProPreference.setVisible(true);
            }
        }
        // Same either-or rule for the media controls pair, with its own argument to the day check,
        // so when both preferences exist exactly one of them is visible.
        if (BatteryPrefs.isUnlocked() || BatteryPrefs.isUnlockedForADay(85438)) {
            if (mediaControlsSwitch != null) {
                mediaControlsSwitch.setVisible(true);
            }
            if (mediaControlsProPreference != null) {
                mediaControlsProPreference.setVisible(false);
            }
        } else {
            if (mediaControlsSwitch != null) {
                mediaControlsSwitch.setVisible(false);
            }
            if (mediaControlsProPreference != null) {
                mediaControlsProPreference.setVisible(true);
            }
        }

        ImageSelectionPreference meterStylePreference = (ImageSelectionPreference) findPreference("charging_meter_style_id_v1");
        if (meterStylePreference != null) {
            // The resolver is bound to this preference; items and resolver are both assigned
            // before notifyChanged, so the redraw sees them together.
            MeterIdResolver resolver = new MeterIdResolver(1, meterStylePreference, ImageSelectionPreference.class, "resolveMeterId",
                    "resolveMeterId(Ljava/lang/String;)Ljava/lang/String;", 0);
            meterStylePreference.items = BatteryUtils.metricItems;
            meterStylePreference.meterIdResolver = resolver;
            meterStylePreference.notifyChanged();
            // Meter previews are 80 by 80 dp and stat-row previews below are 160 by 80 dp,
            // converted to pixels with dpToPx.
            meterStylePreference.setImageSize(BatteryUtils.dpToPx(80), BatteryUtils.dpToPx(80));
        }

        ImageSelectionPreference statRowStylePreference = (ImageSelectionPreference) findPreference("stat_row_style_id_v1");
        if (statRowStylePreference != null) {
            StatRowIdResolver resolver = new StatRowIdResolver(1);
            statRowStylePreference.items = BatteryUtils.settingItems;
            statRowStylePreference.meterIdResolver = resolver;
            statRowStylePreference.notifyChanged();
            statRowStylePreference.setImageSize(BatteryUtils.dpToPx(160), BatteryUtils.dpToPx(80));
        }


        Preference preferenceStart = findPreference("a0dsch3dst4rtm1n");
        Preference preferenceEnd = findPreference("a0dsch3d3ndm1n");

        // Summaries are filled in before the click listeners are attached; both listeners receive
        // the start and the end preference.
        updateScheduleSummaries(preferenceStart, preferenceEnd);

        if (preferenceStart != null) {
            preferenceStart.setOnPreferenceClickListener(new StyleScheduleClickListener(this,preferenceStart,preferenceEnd));
        }

        if (preferenceEnd != null) {
            preferenceEnd.setOnPreferenceClickListener(new ScheduleEndClickListener(this,preferenceStart,preferenceEnd));
        }

        ListPreference brightnessLevel = (ListPreference) findPreference("brightness_level_pref");
        if (brightnessLevel != null) {
            Preference dimSlider = findPreference("dim_level_v1");
            if (dimSlider != null) {
                String value = brightnessLevel.getValue();
                if (value == null) value = null;
                // The dim slider is only shown for a positive brightness level
                boolean dimVisible = false;
                if (value != null) {
                    // Example: "2" parses to 2 and shows the slider; "0", "-1" or a non-number
                    // such as "abc" leave it hidden.
                    Number k = StringsKt.toIntOrNull(value);
                    if (k != null && k.intValue() > 0) {
                        dimVisible = true;
                    }
                }
                dimSlider.setVisible(dimVisible);

                // The listener is handed the slider, so visibility set here is only the starting
                // state.
                brightnessLevel.setOnPreferenceChangeListener(new BrightnessLevelChangeListener(dimSlider));

                Preference dimLevelPreference = dimSlider;
                // The slider key may resolve to a plain Preference; only a
                // DimLevelSliderPreference receives the value listener, any other type goes
                // without it.
                if (!(dimSlider instanceof DimLevelSliderPreference)) {
                    dimLevelPreference = null;
                }
                DimLevelSliderPreference dimLevelPreference1 = (DimLevelSliderPreference) dimLevelPreference;
                if (dimLevelPreference1 != null) {
                    dimLevelPreference1.valueChangeListener = new FunctionDispatcher(3, this);
                }
            }
        }

        ListPreference powerSavingAfterPreference = (ListPreference) findPreference("power_saving_after_v1");
        if (powerSavingAfterPreference != null) {
            // setSummaryProvider rebinds the preference, so the new summary applies immediately
            // instead of on the next rebind.
            powerSavingAfterPreference.setSummaryProvider(new PowerSavingSummaryProvider(this));
        }
    }

    @Override
    public final void setDivider(Drawable drawable) {
        // Any drawable passed in is ignored and replaced with a fully transparent one, and the
        // height override below forces 0, so rows show no separators.
        super.setDivider(new ColorDrawable(0));
    }

    @Override
    public final void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen always removes the overlay and restores brightness, so neither
        // carries over to other screens.
        resetOverlay();
    }

    public final void resetOverlay() {
        // Taken first; the overlay is still removed when the fragment is detached and getActivity
        // returns null, only the brightness reset is then skipped.
        Activity activity = getActivity();

        if (overlayView != null) {
            ViewParent parent = overlayView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                // Any pending hideRunnable posted on this parent is cancelled before the view
                // goes, so it cannot run against a removed view.
                viewGroup.removeCallbacks(hideRunnable);
                viewGroup.removeView(overlayView);
            }
            // Cleared even when the view had no ViewGroup parent, so a second call finds nothing
            // to remove.
            overlayView = null;
        }
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE drops any brightness the window forced and returns
                // control to the system setting.
                attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                window.setAttributes(attrs);
            }
        }
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference dialogPreference) {
        String k = dialogPreference.getKey();
        // Only the stats multi-select key gets this dialog fragment; every other dialog preference
        // uses the default handling.
        if ("aa1dfg1hj5hg5fds".equals(k)) {
            MultiSelectListPreferenceDialogFragmentCompat fragment = MultiSelectListPreferenceDialogFragmentCompat.newInstance(k);
            // The dialog looks up its preference through the target fragment, so this must be set
            // before showing it.
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), "AcmeMultiSelectListPreferenceDialogFragmentCompat");
        } else {
            super.onDisplayPreferenceDialog(dialogPreference);
        }
    }

    /**
     * The picker runs in 24- or 12-hour mode according to BatteryPrefs and is titled from
     * titleRes. Only a positive-button listener is added, so confirming reaches callback through
     * TimeSelectedListener, while dismissing or cancelling calls nothing.
     */
    public final void showTimePicker(int titleRes, int currentMinuteOfDay, final Function1<? super Integer, kotlin.Unit> callback) {
        // The picker opens on the stored time, normalised like the summaries. Example: 810 gives
        // hour 13, minute 30.
        int totalMinutes = ((currentMinuteOfDay % 1440) + 1440) % 1440;
        MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setTimeFormat(BatteryPrefs.is24HourFormat() ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setHour(totalMinutes / 60)
                .setMinute(totalMinutes % 60)
                .setTitleText(titleRes)
                .build();
        picker.addOnPositiveButtonClickListener(new TimeSelectedListener(callback, picker));
        // Shown through the parent fragment manager under a fixed tag.
        picker.show(getParentFragmentManager(), "aod_schedule_time");
    }
}
