/*
 * Shows one charge or discharge record as a list card. createBinding inflates item_charge_history
 * and gathers its nine required child views into an ItemChargeHistoryBinding, which it hands to
 * the base holder. bind fills those views from a DischargeRecord: the range slider spans the start
 * and end levels, and the text views show the rounded change and levels, the formatted times and
 * the session length. The record type picks the wording and the slider color. Clicks anywhere on
 * the card go to a HolderClickListener built with this holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.PrilanixRangeSlider;

import kotlin.math.MathKt;

public final class ChargeHistoryViewHolder extends BaseViewHolder {
    /**
     * Set to the record on each bind.
     */
    public DischargeRecord item;
    public final ChargerCardListener listener;

    public ChargeHistoryViewHolder(ViewGroup parent, ChargerCardListener listener) {
        super(createBinding(parent));
        this.listener = listener;

        // binding is the base holder's copy of what createBinding returned, and its root is the
        // whole card, so the surface style and the click target cover all of it.
        View layout = ((ItemChargeHistoryBinding) binding).root;
        BatteryUtils.setCardSurface(layout);

        layout.setOnClickListener(new HolderClickListener(0, this));
    }

    /**
     * Looks up the children in a fixed order, with id always holding the id being tried. When a
     * lookup returns null, the nested checks fall through, and the exception names exactly that
     * missing view.
     */
    private static ItemChargeHistoryBinding createBinding(ViewGroup parent) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_history, parent, false);
        int id = R.id.rangeSlider;
        final PrilanixRangeSlider range = (PrilanixRangeSlider) ViewBindings.findChildViewById(rootView, id);

        if (range != null) {
            id = R.id.tv_charge_change;
            TextView chargeChange = (TextView) ViewBindings.findChildViewById(rootView, id);

            if (chargeChange != null) {
                id = R.id.tv_charge_total_time;
                TextView chargeTime = (TextView) ViewBindings.findChildViewById(rootView, id);

                if (chargeTime != null) {
                    id = R.id.tv_end_percentage;
                    TextView end = (TextView) ViewBindings.findChildViewById(rootView, id);

                    if (end != null) {
                        id = R.id.tv_end_time;
                        TextView endTime = (TextView) ViewBindings.findChildViewById(rootView, id);

                        if (endTime != null) {
                            id = R.id.tv_plug_in;
                            TextView plugIn = (TextView) ViewBindings.findChildViewById(rootView, id);

                            if (plugIn != null) {
                                id = R.id.tv_plug_out;
                                TextView plugOut = (TextView) ViewBindings.findChildViewById(rootView, id);

                                if (plugOut != null) {
                                    id = R.id.tv_start_percentage;
                                    TextView start = (TextView) ViewBindings.findChildViewById(rootView, id);

                                    if (start != null) {
                                        id = R.id.tv_start_time;
                                        TextView startTime = (TextView) ViewBindings.findChildViewById(rootView, id);

                                        if (startTime != null) {
                                            return new ItemChargeHistoryBinding((LinearLayout) rootView, range, chargeChange, chargeTime, end, endTime, plugIn, plugOut, start, startTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void bind(Versioned dataItem) {
        DischargeRecord record = (DischargeRecord) dataItem;
        this.item = record;

        ItemChargeHistoryBinding bind = (ItemChargeHistoryBinding) binding;
        Context context = this.context;

        PrilanixRangeSlider rangeSlider = bind.rangeSlider;
        TextView startTime = bind.tvStartTime;
        TextView endTime = bind.tvEndTime;
        TextView chargeChange = bind.tvChargeChange;
        TextView startPercent = bind.tvStartPercentage;
        TextView endPercent = bind.tvEndPercentage;
        TextView chargeDuration = bind.tvChargeTotalTime;
        TextView plugOut = bind.tvPlugIn;
        TextView plugIn = bind.tvPlugOut;

        float lower = record.getStartLevel();
        float upper = record.getEndLevel();
        // The levels are written straight into the slider's fields, so invalidate is needed to
        // make it redraw with them.
        rangeSlider.lowerValue = lower;
        rangeSlider.upperValue = upper;
        rangeSlider.invalidate();

        // Rounds after subtracting. Start 20.4 and end 85.6 give 65, shown as "+65%". A change
        // that rounds to 0, such as -0.3, shows "~0%". A fall gets no prefix because the number
        // carries its own minus, as in "-20%".
        int change = MathKt.roundToInt(record.getEndLevel() - record.getStartLevel());
        String prefix = (change == 0) ? "~" : (change > 0) ? "+" : "";
        chargeChange.setText(new StringBuilder(prefix).append(change).append("%").toString());
        startPercent.setText(MathKt.roundToInt(record.getStartLevel()) + "%");
        endPercent.setText(MathKt.roundToInt(record.getEndLevel()) + "%");

        DateFormatter formatter = DateFormatter.INSTANCE;
        startTime.setText(formatter.formatDate(record.getStartTime()));
        endTime.setText(formatter.formatDate(record.getEndTime()));

        long duration = record.getEndTime() - record.getStartTime();
        // An end before the start would give a negative span, so it is clamped to 0 before
        // formatting.
        if (duration < 0) duration = 0;
        String durationStr = BatteryUtils.formatDurationMillis(duration);

        // Type 1 uses the "discharged in" text and the theme's colorError on the slider, with the
        // tv_plug_in view showing the plug-out string and tv_plug_out showing plug-in. Every other
        // type uses "charged for", the color from getThemeColor, and the reverse labels.
        if (record.getType() == 1) {
            chargeDuration.setText(context.getString(R.string.discharged_in, durationStr));
            rangeSlider.setProgressColor(BatteryUtils.resolveThemeColor(context, R.attr.colorError));
            plugOut.setText(context.getString(R.string.plug_out));
            plugIn.setText(context.getString(R.string.plug_in));
        } else {
            chargeDuration.setText(context.getString(R.string.charged_for, durationStr));
            rangeSlider.setProgressColor(BatteryUtils.getThemeColor(context, true));
            plugOut.setText(context.getString(R.string.plug_in));
            plugIn.setText(context.getString(R.string.plug_out));
        }
    }
}
