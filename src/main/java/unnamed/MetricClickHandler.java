/*
 * Handles a click on a stat card by opening a detail screen chosen by the card's key, through the
 * owning fragment. It does nothing unless the fragment is attached and has a view, and it returns
 * Unit in every case so that it fits the one-argument function type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prilanix.batterymeter.ui.activities.current.ElectricCurrentActivity;
import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

public final class MetricClickHandler implements kotlin.jvm.functions.Function1 {
    public final DetailsFragment host;

    public MetricClickHandler(DetailsFragment host) {
        super();
        this.host = host;
    }

    @Override
    public Object invoke(Object item) {
        StatCardModel card = (StatCardModel) item;
        card.getClass();
        DetailsFragment fragment = this.host;
        // Clicks that arrive after the fragment has detached or lost its view are ignored, so
        // requireContext is only reached while a context exists.
        if (fragment.isAdded()) {
            if (fragment.getView() != null) {
                Context context = fragment.requireContext();
                Intent intent;
                // The key strings must match the keys the cards are built with; a key with no case
                // here leaves the click without effect.
                switch (card.key) {
                    case "current": {
                        int companion = ElectricCurrentActivity.DEFAULT_MODE;
                        boolean charging = fragment.isCharging;
                        // Current opens its own screen and passes whether the fragment currently
                        // sees the device as charging.
                        intent = new Intent(context, ElectricCurrentActivity.class).putExtra("extra_charging", charging);
                        break;
                    }
                    case "status": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        // The other keys open the shared metric detail screen for the matching
                        // metric, with 0 as the extra argument.
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.STATUS, 0L);
                        break;
                    }
                    case "plugged": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.PLUGGED, 0L);
                        break;
                    }
                    case "temperature": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.TEMPERATURE, 0L);
                        break;
                    }
                    case "power": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.POWER, 0L);
                        break;
                    }
                    case "voltage": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.VOLTAGE, 0L);
                        break;
                    }
                    case "health": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.HEALTH, 0L);
                        break;
                    }
                    case "max_capacity": {
                        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
                        // Capacity is the only metric that passes the fragment's last update value
                        // in place of 0.
                        intent = MetricDetailActivity.Launcher.createIntent(context, WidgetMetric.CAPACITY, fragment.lastUpdate);
                        break;
                    }
                    // Unknown keys return early, so no intent is launched.
                    default:
                        return kotlin.Unit.INSTANCE;
                }

                intent.getClass();
                fragment.launchIntent(intent);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
