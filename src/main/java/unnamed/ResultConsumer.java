/*
 * Calls onEvent on the consumed DrmEventDispatcher with the stored context's window index and
 * media period id plus the stored EventData; any other argument type throws ClassCastException.
 */
package unnamed;

public final class ResultConsumer implements ValueConsumer {
    public final DrmEventDispatcher.EventContext entry;
    public final EventData listener;

    public ResultConsumer(DrmEventDispatcher.EventContext entry, EventData listener) {
        this.entry = entry;
        this.listener = listener;
    }

    @Override
    public final void accept(Object p1) {
        ((DrmEventDispatcher)p1).onEvent(this.entry.windowIndex, this.entry.mediaPeriodId, listener);
    }
}
