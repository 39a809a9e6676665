package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.WattageVoltageGraphWidgetProvider;

/** Gallery card of the WattageVoltageGraphWidgetProvider widget (pro). */
public final class WattageVoltageGraphCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public WattageVoltageGraphCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(WattageVoltageGraphWidgetProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
