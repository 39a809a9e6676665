package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.work.impl.WorkDatabase_Impl;

import com.prilanix.batterymeter.ui.activities.appusage.UsageDayDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

/**
 * Runs one of several actions chosen by kind. The payload must have the type that case casts to,
 * or a ClassCastException follows.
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
                HostFragment fragment = (HostFragment) this.payload;
                // Launches only when the fragment is attached and has a context. Either way the
                // result is UnitValue.
                if (fragment.isAdded()) {
                    Context context = fragment.getContext();
                    if (context != null) {
                        int marker = MetricDetailActivity.initMarker;
                        WidgetMetric metric = WidgetMetric.HEALTH;
                        fragment.launchIntent(MetricDetailActivity.Launcher.createIntent(context, metric, 0L));
                    }
                }
                UnitValue unit = UnitValue.INSTANCE;
                return unit;
            }
            case 1: {
                DischargeDetailActivity activity = (DischargeDetailActivity) this.payload;
                DischargeDetailBinding binding = activity.binding;
                // The binding is set later in the activity's lifecycle. Running this case before
                // then throws.
                if (binding == null) {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
                LinearLayout root = binding.container;
                LayoutInflater inflater = activity.getLayoutInflater();
                inflater.getClass();
                return new SessionAdapter(root, inflater);
            }
            case 2: {
                DischargeSession session = (DischargeSession) this.payload;
                return DischargeStats.compute(session);
            }
            case 3: {
                UsageDayDetailActivity activity = (UsageDayDetailActivity) this.payload;
                int marker = UsageDayDetailActivity.initMarker;
                return BatteryUtils.resolveThemeColor(activity, com.prilanix.batterymeter.R.attr.colorOnSurface);
            }
            // Any kind other than 0–3 takes this branch, so the payload must be a
            // WorkDatabase_Impl.
            default: {
                WorkDatabase_Impl database = (WorkDatabase_Impl) this.payload;
                return new WorkDatabaseDao(database);
            }
        }
    }
}
