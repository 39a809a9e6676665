package unnamed;

import android.content.Context;

import com.prilanix.batterymeter.ui.activities.appusage.UsageDayDetailActivity;
import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

/**
 * Runs one of several actions chosen by kind. The payload must have the type that case casts to, or
 * a ClassCastException follows. Kind 0 is the details list's health card, which opens the health
 * metric.
 */
public final class SwitchThunk implements Action2 {
    public final int kind;
    public final Object payload;

    public SwitchThunk(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                DetailsFragment fragment = (DetailsFragment) this.payload;
                // Launches only when the fragment is attached and has a context. Either way the
                // result is Unit.
                if (fragment.isAdded()) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        WidgetMetric metric = WidgetMetric.HEALTH;
                        fragment.launchIntent(MetricDetailActivity.Launcher.createIntent(context, metric, 0L));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                UsageDayDetailActivity activity = (UsageDayDetailActivity) this.payload;
                return BatteryUtils.resolveThemeColor(activity, com.prilanix.batterymeter.R.attr.colorOnSurface);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
