package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.TemperatureWidgetProvider;

/** Gallery card of the TemperatureWidgetProvider widget (pro). */
public final class TemperatureCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public TemperatureCardClickListener(WidgetFragment fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(TemperatureWidgetProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
