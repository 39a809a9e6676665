/*
 * A click asks the widget screen to request that the launcher pin the small battery widget, naming
 * it by its provider class.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.fragments.widget.WidgetFragment;
import com.prilanix.batterymeter.widget.BatteryWidgetSmallProvider;

/** Gallery card of the BatteryWidgetSmallProvider widget: asks the launcher to pin it. */
public final class SmallCardClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetFragment fragment;

    public SmallCardClickListener(int kind, WidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPinWidget(BatteryWidgetSmallProvider.class);
    }
}
