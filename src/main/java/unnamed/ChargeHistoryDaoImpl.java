/*
 * Writes pass read-only false and in-transaction true, while reads pass true and false. getRecords
 * instead returns a Room Flow that runs its query again when charge_history changes. Methods that
 * return Unit convert the block's result, so only the suspension marker or Unit reaches the
 * caller. The write query objects receive this DAO, which carries the two insert adapters built in
 * the constructor.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Data access for the charge_history table. Each call hands a query object and this database to
 * DBUtil.performSuspending and returns its result through the given continuation.
 */
public final class ChargeHistoryDaoImpl implements ChargeHistoryDao {
    public final RoomDatabase db;
    public final ReplaceInsertAdapter __insertAdapterOfChargeSession;
    public final IgnoreInsertAdapter __insertAdapterOfChargeSession_1;

    public ChargeHistoryDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        // The replace and ignore adapters build the same insert statement and differ only in the
        // conflict clause.
        this.__insertAdapterOfChargeSession = new ReplaceInsertAdapter();
        this.__insertAdapterOfChargeSession_1 = new IgnoreInsertAdapter();
    }

    @Override
    public Object insert(final DischargeRecord session, final Continuation<? super Long> $completion) {
        // Read-only false and in-transaction true make the insert a write inside a transaction;
        // its Long result is returned through the continuation.
        return DBUtil.performSuspending(this.db, false, true, new SessionWriteQuery(this, session), $completion);
    }

    @Override
    public Object deleteBySessionId(final long startTime, final Continuation<? super Unit> $completion) {
        Object result = DBUtil.performSuspending(this.db, false, true, new DeleteSessionQuery(startTime), $completion);
        // The block's own value is discarded. If the call suspended, the COROUTINE_SUSPENDED
        // marker must be passed back unchanged so the caller suspends; otherwise the method
        // finishes with Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object getAll(final Continuation<? super List<DischargeRecord>> $completion) {
        // Reads pass read-only true and no transaction, so Room may run them on a reader
        // connection.
        return DBUtil.performSuspending(this.db, true, false, new AllRecordsQuery(), $completion);
    }

    @Override
    public Object insertOrIgnore(final DischargeRecord session, final Continuation<? super Long> $completion) {
        // Uses the same write flags as insert but a different query object, built from this DAO
        // and the record.
        return DBUtil.performSuspending(this.db, false, true, new SessionUpdateQuery(this, session), $completion);
    }

    @Override
    public Object getChargesBetween(final long from, final long to, final Continuation<? super List<DischargeRecord>> $completion) {
        return DBUtil.performSuspending(this.db, true, false, new SessionsBetweenQuery(from, to), $completion);
    }

    @Override
    public Object latestRecord(final Continuation<? super DischargeRecord> $completion) {
        return DBUtil.performSuspending(this.db, true, false, new RecentSessionsQuery(), $completion);
    }

    @Override
    public Flow<List<DischargeRecord>> getRecords() {
        final String[] tables = new String[]{"charge_history"};
        // The false argument keeps the query out of a transaction. The table array decides which
        // changes make the Flow emit HistoryQuery's result again.
        return FlowUtil.createFlow(this.db, false, tables, new HistoryQuery());
    }

    @Override
    public Object countAll(final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(this.db, true, false, new CountQuery(), $completion);
    }

    @Override
    public Object deleteByType(final int type, final Continuation<? super Unit> $completion) {
        // The int type goes to the query unchanged; the result is converted to Unit the same way
        // as in deleteBySessionId.
        Object result = DBUtil.performSuspending(this.db, false, true, new DeleteByTypeQuery(type), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object clearHistory(final Continuation<? super Unit> $completion) {
        Object result = DBUtil.performSuspending(this.db, false, true, new ClearQuery(), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
