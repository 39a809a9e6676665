/*
 * When started, takes the element keyed by dw1.a.a from its context and gives the collector a yz0
 * wrapping it. Only then does it call ry.c with the scope and a k32 that holds the flow factory
 * and the collector.
 */
package unnamed;

public final class ContextualTask implements b00.c {
    public final ih0 context;
    public final wh0 scope;
    public final ah1 flowFactory;

    public ContextualTask(ih0 context, wh0 scope, ah1 flowFactory) {
        this.context = context;
        this.scope = scope;
        this.flowFactory = flowFactory;
    }

    @Override
    public final Object b(b00.a collector) {
        dw1 job = context.get(dw1.a.a);
        collector.a(new yz0(2, job), vw0.INSTANCE);
        return ry.c(th0.a(context), null, scope, new k32(flowFactory, collector, null), 1);
    }
}
