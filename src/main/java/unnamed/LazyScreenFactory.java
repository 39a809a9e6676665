/*
 * Deferred action whose type selects what invoke does with the captured object, which must be of
 * the class that case casts to.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

import com.prilanix.batterymeter.ui.activities.appusage.UsageDayDetailActivity;
import com.prilanix.batterymeter.ui.activities.history.DischargeDetailActivity;
import com.prilanix.batterymeter.utils.battery.BatteryHistoryRepository;

public final class LazyScreenFactory implements kg1 {
    public final int type;
    public final Object capturedThis;


    public LazyScreenFactory(int i, Object obj) {
        super();
        this.type = i;
        this.capturedThis = obj;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        Object captured = this.capturedThis;
        // 0 returns the SingletonProvider's value; 1 calls launchChargingInsights with CHARGE_TIME
        // and returns b24.a; 2 builds a SectionBuilder on the activity's container and inflater; 3
        // resolves colorPrimary from the activity's theme; every other value wraps a
        // WorkDatabase_Impl in oe4.
        switch (type) {
            case 0: {
                return ((SingletonProvider) captured).get();
            }
            case 1: {
                ((DetailsFragment) captured).launchChargingInsights(BatteryHistoryRepository.Metric.CHARGE_TIME);
                return b24.a;
            }
            case 2: {
                return new SectionBuilder(((DischargeDetailActivity) captured).binding.container, ((DischargeDetailActivity) captured).getLayoutInflater());
            }
            case 3: {
                UsageDayDetailActivity activity = (UsageDayDetailActivity) captured;
                int defaultIndex = UsageDayDetailActivity.DEFAULT_INDEX;
                return BatteryUtils.resolveThemeColor(activity, com.prilanix.batterymeter.R.attr.colorPrimary);
            }
            default: {
                return new oe4((WorkDatabase_Impl) captured);
            }
        }
    }
}
