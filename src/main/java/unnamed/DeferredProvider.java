/*
 * Defers one of four values until invoke is called; kind picks the branch and arg is the single
 * input, cast to whatever type that branch needs.
 */
package unnamed;

import com.prilanix.batterymeter.database.AppDatabase_Impl;
import com.prilanix.batterymeter.ui.activities.history.DayDetailActivity;

public final class DeferredProvider
    implements LazyFactory
{

    @Override
    public final Object invoke()
    {
        switch (kind)
        {
        default:
            // Any kind other than 0, 1 or 2 lands here and forces the ConfigGroup's lazyConfigs
            // before hashing.
            return ConstantInstance.hashStructure((ConfigGroup)arg, (RequestConfig[])((ConfigGroup)arg).lazyConfigs.getValue());

        case 0: // '\0'
            return new DatabaseDao((AppDatabase_Impl)arg);

        case 1: // '\001'
            return ((ValueHolder)arg).value;

        case 2: // '\002'
            // Resolves the colorOnSurface theme attribute against the activity.
            return BatteryUtils.resolveThemeColor((DayDetailActivity)arg, com.prilanix.batterymeter.R.attr.colorOnSurface);
        }
    }

    public final int kind;
    public final Object arg;

    public DeferredProvider(int i, Object obj)
    {
        kind = i;
        arg = obj;
    }
}
