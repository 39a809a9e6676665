/*
 * Captures a position, sequence number and duration, and on run hands all three to G on the
 * owner's listener chain.
 */
package unnamed;

public final class PositionUpdateTask implements Runnable
{
    public final ListenerHolder owner;
    public final long durationMs;
    public final int sequence;
    public final long positionMs;

    public PositionUpdateTask(final ListenerHolder owner, final int sequence, final long positionMs, final long durationMs) {
        this.owner = owner;
        this.sequence = sequence;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        // The call takes position, sequence, duration, whereas the constructor takes sequence,
        // position, duration.
        this.owner.listener.this$0.s.G(this.positionMs, this.sequence, this.durationMs);
    }
}
