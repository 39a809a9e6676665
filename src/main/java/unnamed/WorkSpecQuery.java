/*
 * Database callback whose queryType picks one of two statements, both bound to the same long
 * value. Type 0 deletes the app_drain rows whose session_start equals that value and returns Unit.
 * Any other type selects workspec rows with last_enqueue_time at or after it and state 2, 3 or 5,
 * newest enqueue first, and returns them as a list of WorkSpec objects with their Constraints.
 * Each prepared statement is closed in a finally block, and any failure is rethrown unchanged,
 * without declaring checked exceptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class WorkSpecQuery implements UnitCallback {
    /**
     * 0 selects the delete; every other value selects the workspec read.
     */
    public final int queryType;
    /**
     * In the delete this value is matched exactly against session_start; in the read it is a lower
     * bound on last_enqueue_time.
     */
    public final long cutoffTime;

    public WorkSpecQuery(int queryType, long cutoffTime) {
        this.queryType = queryType;
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final Object invoke(Object db) {
        try {
            // db must be a SqliteDatabase; any other type fails this cast, and the catch below
            // rethrows the error.
            SqliteDatabase database = (SqliteDatabase) db;
            int type = this.queryType;
            long cutoffTime = this.cutoffTime;
            switch (type) {
                case 0:
                    DatabaseCursor statement = database.prepare("DELETE FROM app_drain WHERE session_start = ?");
                    try {
                        statement.bindLong(1, cutoffTime);
                        // A single step runs the delete; the return value is fixed before finally
                        // closes the statement.
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                default:
                    // The query uses SELECT *, so values are read through the column indices
                    // looked up below rather than by column position.
                    DatabaseCursor stmt = database.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC");
                    try {
                        stmt.bindLong(1, cutoffTime);
                        // Indices are resolved by name once, before the loop, and reused for every
                        // row.
                        int idCol = CursorUtil.column(stmt, "id");
                        int stateCol = CursorUtil.column(stmt, "state");
                        int workerClassCol = CursorUtil.column(stmt, "worker_class_name");
                        int inputMergerCol = CursorUtil.column(stmt, "input_merger_class_name");
                        int inputCol = CursorUtil.column(stmt, "input");
                        int outputCol = CursorUtil.column(stmt, "output");
                        int initialDelayCol = CursorUtil.column(stmt, "initial_delay");
                        int intervalCol = CursorUtil.column(stmt, "interval_duration");
                        int flexCol = CursorUtil.column(stmt, "flex_duration");
                        int runAttemptCol = CursorUtil.column(stmt, "run_attempt_count");
                        int backoffPolicyCol = CursorUtil.column(stmt, "backoff_policy");
                        int backoffDelayCol = CursorUtil.column(stmt, "backoff_delay_duration");
                        int lastEnqueueCol = CursorUtil.column(stmt, "last_enqueue_time");
                        int minRetentionCol = CursorUtil.column(stmt, "minimum_retention_duration");
                        int scheduleRequestedCol = CursorUtil.column(stmt, "schedule_requested_at");
                        int runInForegroundCol = CursorUtil.column(stmt, "run_in_foreground");
                        int outOfQuotaCol = CursorUtil.column(stmt, "out_of_quota_policy");
                        int periodCountCol = CursorUtil.column(stmt, "period_count");
                        int generationCol = CursorUtil.column(stmt, "generation");
                        int nextScheduleCol = CursorUtil.column(stmt, "next_schedule_time_override");
                        int nextScheduleGenCol = CursorUtil.column(stmt, "next_schedule_time_override_generation");
                        int stopReasonCol = CursorUtil.column(stmt, "stop_reason");
                        int traceTagCol = CursorUtil.column(stmt, "trace_tag");
                        int backoffOnSystemCol = CursorUtil.column(stmt, "backoff_on_system_interruptions");
                        int requiredNetworkCol = CursorUtil.column(stmt, "required_network_type");
                        int requiredRequestCol = CursorUtil.column(stmt, "required_network_request");
                        int requiresChargingCol = CursorUtil.column(stmt, "requires_charging");
                        int requiresIdleCol = CursorUtil.column(stmt, "requires_device_idle");
                        int requiresBatteryCol = CursorUtil.column(stmt, "requires_battery_not_low");
                        int requiresStorageCol = CursorUtil.column(stmt, "requires_storage_not_low");
                        int triggerContentCol = CursorUtil.column(stmt, "trigger_content_update_delay");
                        int triggerMaxCol = CursorUtil.column(stmt, "trigger_max_content_delay");
                        int contentUriCol = CursorUtil.column(stmt, "content_uri_triggers");
                        ArrayList specs = new ArrayList();
                        // Each true step is one row; a query with no rows leaves specs empty.
                        while (stmt.step()) {
                            String id = stmt.getText(idCol);
                            // Integer columns come back as long and are narrowed to int before the
                            // WorkTypeConverters mapping.
                            WorkInfoState state = WorkTypeConverters.toState((int) stmt.getLong(stateCol));
                            String workerClass = stmt.getText(workerClassCol);
                            String inputMerger = stmt.getText(inputMergerCol);
                            byte[] inputBlob = stmt.getBlob(inputCol);
                            // The input and output blobs go through the same c.b.a conversion.
                            androidx.work.c input = androidx.work.c.b.a(inputBlob);
                            androidx.work.c output = androidx.work.c.b.a(stmt.getBlob(outputCol));
                            long initialDelay = stmt.getLong(initialDelayCol);
                            long interval = stmt.getLong(intervalCol);
                            long flex = stmt.getLong(flexCol);
                            int runAttemptCount = (int) stmt.getLong(runAttemptCol);
                            BackoffPolicy backoffPolicy = WorkTypeConverters.toBackoffPolicy((int) stmt.getLong(backoffPolicyCol));
                            long backoffDelay = stmt.getLong(backoffDelayCol);
                            long lastEnqueueTime = stmt.getLong(lastEnqueueCol);
                            long minimumRetentionDuration = stmt.getLong(minRetentionCol);
                            long scheduleRequestedAt = stmt.getLong(scheduleRequestedCol);
                            // Boolean flags are stored as integers: zero is false and any other
                            // value is true.
                            boolean runInForeground = ((int) stmt.getLong(runInForegroundCol)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.toOutOfQuotaPolicy((int) stmt.getLong(outOfQuotaCol));
                            int periodCount = (int) stmt.getLong(periodCountCol);
                            int generation = (int) stmt.getLong(generationCol);
                            long nextScheduleTimeOverride = stmt.getLong(nextScheduleCol);
                            int nextScheduleTimeOverrideGeneration = (int) stmt.getLong(nextScheduleGenCol);
                            int stopReason = (int) stmt.getLong(stopReasonCol);
                            // trace_tag may be SQL NULL, so it is checked first and then kept as a
                            // null String.
                            String traceTag = stmt.isNull(traceTagCol) ? null : stmt.getText(traceTagCol);
                            Integer backoffOnSystemVal;
                            Boolean backoffOnSystemRequired = null;
                            // backoff_on_system_interruptions has three states: NULL stays null, 0
                            // gives false and any other value true, so a stored 1 yields
                            // Boolean.TRUE.
                            if (stmt.isNull(backoffOnSystemCol)) {
                                backoffOnSystemVal = null;
                            }
                            else {
                                backoffOnSystemVal = (int) stmt.getLong(backoffOnSystemCol);
                            }
                            if (backoffOnSystemVal != null) {
                                backoffOnSystemRequired = backoffOnSystemVal != 0;
                            }
                            NetworkType requiredNetworkType = WorkTypeConverters.toNetworkType((int) stmt.getLong(requiredNetworkCol));
                            NetworkRequest requiredNetworkRequest = WorkTypeConverters.toNetworkRequest(stmt.getBlob(requiredRequestCol));
                            boolean requiresCharging = ((int) stmt.getLong(requiresChargingCol)) != 0;
                            boolean requiresIdle = ((int) stmt.getLong(requiresIdleCol)) != 0;
                            boolean requiresBatteryNotLow = ((int) stmt.getLong(requiresBatteryCol)) != 0;
                            boolean requiresStorageNotLow = ((int) stmt.getLong(requiresStorageCol)) != 0;
                            long triggerContentUpdateDelay = stmt.getLong(triggerContentCol);
                            long triggerMaxContentDelay = stmt.getLong(triggerMaxCol);
                            byte[] contentUriBlob = stmt.getBlob(contentUriCol);
                            LinkedHashSet contentUriTriggers = WorkTypeConverters.toContentUriTriggers(contentUriBlob);
                            // Constraints are rebuilt for each row from the required_network and
                            // requires columns, the two content trigger delays and the URI trigger
                            // set.
                            Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            // Arguments are positional, so their order must match the WorkSpec
                            // constructor's parameter list; swapping two longs such as interval
                            // and flex would still compile but would store wrong values.
                            specs.add(new WorkSpec(id, state, workerClass, inputMerger, input, output, initialDelay, interval, flex, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemRequired));
                        }
                        return specs;
                    } finally {
                        // Closing in finally releases the statement whether the loop finishes or a
                        // read throws.
                        stmt.close();
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, reaches the caller as it is; rethrowUnchecked never
            // returns, and the throw here only tells the compiler that this path ends.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased at runtime, so this cast is not checked and the original Throwable is thrown
        // unchanged, checked exceptions included.
        throw (T) thrown;
    }
}
