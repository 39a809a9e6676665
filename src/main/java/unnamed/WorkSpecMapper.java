/*
 * A function object with two behaviors, fixed by kind when it is built. Kind 0 formats a JsonEntry
 * as "first:second". Any other kind takes a database connection, queries the workspec table and
 * turns each matching row into a WorkSpec with its Constraints, then returns them as a list. Any
 * exception, checked or not, is passed on unchanged through sneakyThrow, because invoke cannot
 * declare checked exceptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class WorkSpecMapper implements Function1 {
    /**
     * Chooses the branch in invoke: 0 is the formatting mapper, and every other value is the query
     * mapper.
     */
    public final int kind;

    public WorkSpecMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        // The try also covers the cast in case 0, so a wrong argument type comes out as the
        // ClassCastException itself.
        try {
            switch (kind) {
                case 0: {
                    JsonEntry pair = (JsonEntry) o;
                    // String concatenation renders a null part as "null".
                    return pair.first + ":" + pair.second;
                }
                default: {
                    DatabaseConnection connection = (DatabaseConnection) o;
                    // Selects rows whose state column is 0 and whose schedule_requested_at is not
                    // -1; all columns are fetched and then picked out by name below.
                    DatabaseStatement query = connection.prepare("SELECT * FROM workspec WHERE state=0 AND schedule_requested_at<>-1");
                    ArrayList arrayList;
                    try {
                        // Every index is resolved once before the loop, and each lookup throws if
                        // its column is missing from the result, so the table must have every name
                        // listed here.
                        int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                        int stateColumn = CursorUtil.getColumnIndexOrThrow(query, "state");
                        int workerClassNameColumn = CursorUtil.getColumnIndexOrThrow(query, "worker_class_name");
                        int inputMergerClassNameColumn = CursorUtil.getColumnIndexOrThrow(query, "input_merger_class_name");
                        int inputColumn = CursorUtil.getColumnIndexOrThrow(query, "input");
                        int outputColumn = CursorUtil.getColumnIndexOrThrow(query, "output");
                        int initialDelayColumn = CursorUtil.getColumnIndexOrThrow(query, "initial_delay");
                        int intervalDurationColumn = CursorUtil.getColumnIndexOrThrow(query, "interval_duration");
                        int flexDurationColumn = CursorUtil.getColumnIndexOrThrow(query, "flex_duration");
                        int runAttemptCountColumn = CursorUtil.getColumnIndexOrThrow(query, "run_attempt_count");
                        int backoffPolicyColumn = CursorUtil.getColumnIndexOrThrow(query, "backoff_policy");
                        int backoffDelayDurationColumn = CursorUtil.getColumnIndexOrThrow(query, "backoff_delay_duration");
                        int lastEnqueueTimeColumn = CursorUtil.getColumnIndexOrThrow(query, "last_enqueue_time");
                        int minimumRetentionDurationColumn = CursorUtil.getColumnIndexOrThrow(query, "minimum_retention_duration");
                        int scheduleRequestedAtColumn = CursorUtil.getColumnIndexOrThrow(query, "schedule_requested_at");
                        int runInForegroundColumn = CursorUtil.getColumnIndexOrThrow(query, "run_in_foreground");
                        int outOfQuotaPolicyColumn = CursorUtil.getColumnIndexOrThrow(query, "out_of_quota_policy");
                        int periodCountColumn = CursorUtil.getColumnIndexOrThrow(query, "period_count");
                        int generationColumn = CursorUtil.getColumnIndexOrThrow(query, "generation");
                        int nextScheduleTimeOverrideColumn = CursorUtil.getColumnIndexOrThrow(query, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationColumn = CursorUtil.getColumnIndexOrThrow(query, "next_schedule_time_override_generation");
                        int stopReasonColumn = CursorUtil.getColumnIndexOrThrow(query, "stop_reason");
                        int traceTagColumn = CursorUtil.getColumnIndexOrThrow(query, "trace_tag");
                        int backoffOnSystemInterruptionsColumn = CursorUtil.getColumnIndexOrThrow(query, "backoff_on_system_interruptions");
                        int requiredNetworkTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "required_network_type");
                        int requiredNetworkRequestColumn = CursorUtil.getColumnIndexOrThrow(query, "required_network_request");
                        int requiresChargingColumn = CursorUtil.getColumnIndexOrThrow(query, "requires_charging");
                        int requiresDeviceIdleColumn = CursorUtil.getColumnIndexOrThrow(query, "requires_device_idle");
                        int requiresBatteryNotLowColumn = CursorUtil.getColumnIndexOrThrow(query, "requires_battery_not_low");
                        int requiresStorageNotLowColumn = CursorUtil.getColumnIndexOrThrow(query, "requires_storage_not_low");
                        int contentUpdateDelayColumn = CursorUtil.getColumnIndexOrThrow(query, "trigger_content_update_delay");
                        int maxContentDelayColumn = CursorUtil.getColumnIndexOrThrow(query, "trigger_max_content_delay");
                        int contentUriTriggersColumn = CursorUtil.getColumnIndexOrThrow(query, "content_uri_triggers");
                        // Created only after all column lookups succeed, so a failed lookup
                        // returns no list at all.
                        arrayList = new ArrayList();
                        // step moves to the next row and returns false when the rows run out, so
                        // an empty result gives an empty list.
                        while (query.step()) {
                            String id = query.getText(idColumn);
                            // Enum columns are stored as integers and mapped back through
                            // WorkTypeConverters; the stored value must be one those converters
                            // accept.
                            WorkInfoState state = WorkTypeConverters.intToState((int) query.getLong(stateColumn));
                            String workerClassName = query.getText(workerClassNameColumn);
                            String inputMergerClassName = query.getText(inputMergerClassNameColumn);
                            byte[] blob = query.getBlob(inputColumn);
                            androidx.work.c input = androidx.work.c.b.a(blob);
                            androidx.work.c output = androidx.work.c.b.a(query.getBlob(outputColumn));
                            long initialDelay = query.getLong(initialDelayColumn);
                            long intervalDuration = query.getLong(intervalDurationColumn);
                            long flexDuration = query.getLong(flexDurationColumn);
                            // Counts and generations are read as long and narrowed to int.
                            int runAttemptCount = (int) query.getLong(runAttemptCountColumn);
                            BackoffPolicy backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int) query.getLong(backoffPolicyColumn));
                            long backoffDelayDuration = query.getLong(backoffDelayDurationColumn);
                            long lastEnqueueTime = query.getLong(lastEnqueueTimeColumn);
                            long minimumRetentionDuration = query.getLong(minimumRetentionDurationColumn);
                            long scheduleRequestedAt = query.getLong(scheduleRequestedAtColumn);
                            // Boolean flags are stored as integers: any nonzero value reads as
                            // true.
                            boolean runInForeground = ((int) query.getLong(runInForegroundColumn)) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy = WorkTypeConverters.intToOutOfQuotaPolicy((int) query.getLong(outOfQuotaPolicyColumn));
                            int periodCount = (int) query.getLong(periodCountColumn);
                            int generation = (int) query.getLong(generationColumn);
                            long nextScheduleTimeOverride = query.getLong(nextScheduleTimeOverrideColumn);
                            int nextScheduleTimeOverrideGeneration = (int) query.getLong(nextScheduleTimeOverrideGenerationColumn);
                            int stopReason = (int) query.getLong(stopReasonColumn);
                            // Only this column and backoff_on_system_interruptions are read as
                            // nullable; for the latter a null stays null rather than becoming
                            // false, so unset and false remain distinct.
                            String traceTag = query.isNull(traceTagColumn) ? null : query.getText(traceTagColumn);
                            Integer backoffOnInterruptionsValue = query.isNull(backoffOnSystemInterruptionsColumn) ? null : (int) query.getLong(backoffOnSystemInterruptionsColumn);
                            Boolean backoffOnSystemInterruptions = backoffOnInterruptionsValue == null ? null : Boolean.valueOf(backoffOnInterruptionsValue.intValue() != 0);
                            NetworkType networkType = WorkTypeConverters.intToNetworkType((int) query.getLong(requiredNetworkTypeColumn));
                            // The network request and the content URI triggers are stored as blobs
                            // and decoded by the converters.
                            NetworkRequest networkRequest = WorkTypeConverters.blobToNetworkRequest(query.getBlob(requiredNetworkRequestColumn));
                            boolean requiresCharging = ((int) query.getLong(requiresChargingColumn)) != 0;
                            boolean requiresDeviceIdle = ((int) query.getLong(requiresDeviceIdleColumn)) != 0;
                            boolean requiresBatteryNotLow = ((int) query.getLong(requiresBatteryNotLowColumn)) != 0;
                            boolean requiresStorageNotLow = ((int) query.getLong(requiresStorageNotLowColumn)) != 0;
                            long contentUpdateDelay = query.getLong(contentUpdateDelayColumn);
                            long maxContentDelay = query.getLong(maxContentDelayColumn);
                            LinkedHashSet contentUriTriggers = WorkTypeConverters.blobToContentUriTriggers(query.getBlob(contentUriTriggersColumn));
                            // Constraints takes the network request before the network type, so
                            // the argument order here must match its constructor.
                            arrayList.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, new Constraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay, contentUriTriggers), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                        }
                    } finally {
                        // Closes the statement whether the loop ends normally or throws, and
                        // before the list is returned.
                        query.close();
                    }
                    return arrayList;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw in front only tells the compiler that this path
            // does not fall through.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, and T is inferred as RuntimeException at
        // the call site, so a checked exception leaves invoke without being wrapped or declared.
        throw (T) thrown;
    }
}
