/*
 * Holds a task's id, timeout and trigger in final fields and returns them through the TaskInfo
 * accessors.
 */
package unnamed;

public final class TaskRecord extends TaskInfo {
    public final TaskId id;
    public final long timeout;
    public final TaskTrigger trigger;

    public TaskRecord(TaskId id, long timeout, TaskTrigger trigger) {
        this.id = id;
        this.timeout = timeout;
        this.trigger = trigger;
    }

    @Override
    public final long getTimeout() {
        return this.timeout;
    }

    @Override
    public final TaskId getId() {
        return this.id;
    }

    @Override
    public final Trigger getTrigger() {
        return this.trigger;
    }
}
