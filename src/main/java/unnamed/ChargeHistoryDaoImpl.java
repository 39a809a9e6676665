package unnamed;

import com.prilanix.batterymeter.services.BatteryService$Tracker$RecentCall;
import com.prilanix.batterymeter.utils.battery.DayDetailLoader;

/**
 * Data access for the charge_history table. Each call hands a query object and this database to
 * DbUtil.performSuspending and returns its result through the given continuation.
 */
public final class ChargeHistoryDaoImpl implements ChargeHistoryDao {
    public final Database db;
    public final ReplaceInsertAdapter __insertAdapterOfChargeSession;
    public final IgnoreInsertAdapter __insertAdapterOfChargeSession_1;

    public ChargeHistoryDaoImpl(final Database __db) {
        this.db = __db;
        // The replace and ignore adapters build the same insert statement and differ only in the
        // conflict clause. Both get 25.
        this.__insertAdapterOfChargeSession = new ReplaceInsertAdapter(25);
        this.__insertAdapterOfChargeSession_1 = new IgnoreInsertAdapter(25);
    }

    @Override
    public Object insert(final ChargeSession session, final HistoryContinuation $completion) {
        // Unlike the delete calls, insert passes the helper's result back unchanged instead of
        // mapping it to Unit.
        return DbUtil.performSuspending($completion, new SessionWriteQuery(this, 0, session), this.db, false, true);
    }

    @Override
    public Object deleteOlderThan(final long cutoff, final PruneContinuation $completion) {
        Object result = DbUtil.performSuspending($completion, new DeleteOlderThanQuery(cutoff), this.db, false, true);
        // Under the coroutine convention, the suspended marker must be returned as is so the
        // caller waits. Once the call completes, the query result is dropped and Unit returned.
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    @Override
    public Object deleteAll(final HistoryContinuation $completion) {
        return DbUtil.performSuspending($completion, new DeleteAllQuery(), this.db, true, false);
    }

    @Override
    public Object update(final ChargeSession session, final BaseContinuation $completion) {
        return DbUtil.performSuspending($completion, new SessionUpdateQuery(this, session), this.db, false, true);
    }

    @Override
    public Object queryBetween(final long from, final long to, final DayDetailLoader $completion) {
        return DbUtil.performSuspending($completion, new SessionsBetweenQuery(from, to), this.db, true, false);
    }

    @Override
    public Object queryRecent(final BatteryService$Tracker$RecentCall $completion) {
        return DbUtil.performSuspending($completion, new RecentSessionsQuery(0), this.db, true, false);
    }

    @Override
    public FlowHandle observeHistory() {
        // Only charge_history is listed as a table this flow depends on.
        final String[] tables = new String[]{"charge_history"};
        return FlowUtil.createFlow(this.db, tables, new TrendPointSerializer(0));
    }

    @Override
    public Object countAll(final BaseContinuation $completion) {
        return DbUtil.performSuspending($completion, new CountQuery(), this.db, true, false);
    }

    @Override
    public Object deleteByType(final int type, final HistoryContinuation $completion) {
        Object result = DbUtil.performSuspending($completion, new DeleteByTypeQuery(type), this.db, false, true);
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    @Override
    public Object clearHistory(final HistoryCleaner.ClearStep $completion) {
        Object result = DbUtil.performSuspending($completion, new ClearQuery(0), db, false, true);
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
