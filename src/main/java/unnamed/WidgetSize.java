package unnamed;

import com.prilanix.batterymeter.R;

/** Size of a battery widget, with the layout it draws. */
public enum WidgetSize {
    SMALL(R.layout.widget_battery_small),
    MEDIUM(R.layout.widget_battery_medium),
    LARGE(R.layout.widget_battery_large);

    public final int layoutId;

    WidgetSize(int layoutId) {
        this.layoutId = layoutId;
    }
}
