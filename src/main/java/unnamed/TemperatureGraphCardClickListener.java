package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.TemperatureGraphWidgetProvider;

/** Gallery card of the TemperatureGraphWidgetProvider widget (pro). */
public final class TemperatureGraphCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public TemperatureGraphCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(TemperatureGraphWidgetProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
