/*
 * Performs one of three jobs chosen by kind: reading charge-history rows into DischargeRecord
 * objects, pruning day-set preferences down to today and storing how many remain, or formatting a
 * HealthSample as comma-separated text. invoke casts its argument to the type the chosen branch
 * expects, so a mismatched argument fails with ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ChargeHistoryFunction implements UnaryFunction {
    // Selects which of the three functions this instance performs.
    public final int kind;

    public ChargeHistoryFunction(int i) {
        this.kind = i;
    }

    /**
     * The tracker argument is not stored; this constructor only selects the preference-pruning
     * branch.
     */
    public ChargeHistoryFunction(ChargeDayTracker tracker) {
        this.kind = 1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                DatabaseConnection db = (DatabaseConnection) obj;
                // The query keeps type 0 rows whose percentage rose and type 1 rows whose
                // percentage fell, newest start time first.
                QueryStatement statement = db.prepare("SELECT * FROM charge_history WHERE (type = 0 AND end_charge_percentage > start_charge_percentage) OR (type = 1 AND end_charge_percentage < start_charge_percentage) ORDER BY start_time desc");
                ArrayList arrayList;
                // Column lookups sit inside the try so the statement is closed even when a column
                // is missing or reading a row throws.
                try {
                    int startTimeIndex = QueryUtil.columnIndexOrThrow(statement, "start_time");
                    int startPercentIndex = QueryUtil.columnIndexOrThrow(statement, "start_charge_percentage");
                    int endTimeIndex = QueryUtil.columnIndexOrThrow(statement, "end_time");
                    int endPercentIndex = QueryUtil.columnIndexOrThrow(statement, "end_charge_percentage");
                    int typeIndex = QueryUtil.columnIndexOrThrow(statement, "type");
                    arrayList = new ArrayList();
                    while (statement.step()) {
                        arrayList.add(new DischargeRecord(statement.getLong(startTimeIndex), (float) statement.getDouble(startPercentIndex), statement.getLong(endTimeIndex), (float) statement.getDouble(endPercentIndex), (int) statement.getLong(typeIndex)));
                    }
                } finally {
                    statement.close();
                }
                return arrayList;
            case 1:
                MutablePreferenceMap preferences = (MutablePreferenceMap) obj;
                PreferenceMap.Key countKey = ChargeDayTracker.DAY_COUNT_KEY;
                Map entries = preferences.asMap();
                Map values = preferences.values;
                Iterator it = entries.entrySet().iterator();
                long count = 0;
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Only entries whose value is a Set are touched; other entries, including the
                    // stored Long count, are left alone.
                    if (entry.getValue() instanceof Set) {
                        Set set = (Set) entry.getValue();
                        String today = ChargeDayTracker.formatDay(System.currentTimeMillis());
                        // A set holding today's day string is replaced by an unmodifiable set of
                        // just today and counted; any other set entry is removed from the map.
                        if (set.contains(today)) {
                            set = new HashSet(1);
                            set.add(today);
                            preferences.set((PreferenceMap.Key) entry.getKey(), Collections.unmodifiableSet(set));
                            count++;
                        } else {
                            preferences.checkNotFrozen();
                            values.remove((PreferenceMap.Key) entry.getKey());
                        }
                    }
                }
                // With no matching sets the count key is removed instead of being stored as zero.
                if (count == 0) {
                    preferences.checkNotFrozen();
                    values.remove(countKey);
                    return null;
                }
                preferences.set(countKey, Long.valueOf(count));
                return null;
            default:
                // Any kind other than 0 or 1 lands here; for example fields 1, 2 and 3 become the
                // text 1,2,3.
                HealthSample healthSample = (HealthSample) obj;
                return healthSample.first + "," + healthSample.second + "," + healthSample.third;
        }
    }
}
