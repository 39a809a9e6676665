package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.BatteryWidgetLargeProvider;

/** Gallery card of the BatteryWidgetLargeProvider widget (pro). */
public final class LargeCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public LargeCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(BatteryWidgetLargeProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
