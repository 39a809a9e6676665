package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.CurrentWidgetProvider;

/** Gallery card of the CurrentWidgetProvider widget (pro). */
public final class CurrentCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public CurrentCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pro widget: pinning needs premium; otherwise the user is sent to upgrade.
        if (BatteryPrefs.isUnlocked()) {
            fragment.requestPinWidget(CurrentWidgetProvider.class);
        } else {
            fragment.openUpgrade();
        }
    }
}
