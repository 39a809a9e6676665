/*
 * Exposes a receive channel as a flow whose buffering settings can be changed by fusion. With
 * capacity -3, the value the one-argument constructor passes, collect and openChannel hand the
 * channel straight through. Any other capacity goes through the base class's channel-based path,
 * which uses sendTo to copy the elements into a producer. fuseWith and asFlow build new adapters
 * over the same channel object.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ChannelFlowAdapter<T> extends ChannelFlowBase<T> {
    public final ReceiveChannel<T> channel;
    private volatile int consumed$volatile;

    static {
        AtomicIntegerFieldUpdater.newUpdater(ChannelFlowAdapter.class, "consumed$volatile");
    }

    public ChannelFlowAdapter(ReceiveChannel<T> receiveChannel) {
        // Defaults are an empty context, capacity -3 and suspension on overflow, so collect and
        // openChannel use the channel directly.
        this(receiveChannel, EmptyCoroutineContext.INSTANCE, -3, BufferOverflow.SUSPEND);
    }

    public ChannelFlowAdapter(ReceiveChannel<T> channel, CoroutineContextSpec coroutineContextSpec, int i, BufferOverflow bufferOverflow) {
        super(coroutineContextSpec, i, bufferOverflow);
        this.channel = channel;
        this.consumed$volatile = 0;
    }

    @Override
    public final String toStringProps() {
        return "channel=" + this.channel;
    }

    @Override
    public final Object sendTo(ProducerScope<? super T> producerScope, Continuation<? super Unit> continuation) {
        // Wraps the producer scope as a collector, so each element taken from the channel is
        // emitted into that producer.
        Object objEmitAll = ChannelFlowUtils.emitAll(new FlowCollectorAdapter<>(producerScope), this.channel, false, continuation);
        // A suspension marker is passed up so the caller suspends; any completed result is
        // reported as Unit.
        return objEmitAll == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmitAll : Unit.INSTANCE;
    }

    @Override
    public final Object collect(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation) {
        // Only capacity -3 skips the base class; fused adapters with another capacity collect
        // through super.collect.
        if (this.capacity == -3) {
            Object objEmitAll = ChannelFlowUtils.emitAll(flowCollector, this.channel, false, continuation);
            return objEmitAll == CoroutineSingletons.COROUTINE_SUSPENDED ? objEmitAll : Unit.INSTANCE;
        }
        Object objCollect = super.collect(flowCollector, continuation);
        return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
    }

    @Override
    public final ChannelFlowBase<T> fuseWith(CoroutineContextSpec coroutineContextSpec, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowAdapter<>(this.channel, coroutineContextSpec, i, bufferOverflow);
    }

    @Override
    public final Flow<T> asFlow() {
        return new ChannelFlowAdapter<>(this.channel);
    }

    @Override
    public final ReceiveChannel<T> openChannel(CoroutineScope coroutineScope) {
        // With capacity -3 the stored channel itself is returned instead of one opened in the
        // given scope.
        return this.capacity == -3 ? this.channel : super.openChannel(coroutineScope);
    }
}
