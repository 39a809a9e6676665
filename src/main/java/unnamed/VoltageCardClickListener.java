package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.VoltageWidgetProvider;

/** Gallery card of the VoltageWidgetProvider widget (pro). */
public final class VoltageCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public VoltageCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(VoltageWidgetProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
