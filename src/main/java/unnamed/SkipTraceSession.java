/*
 * Trace session whose g always reports i37.e and whose m merges the stored phase with that value
 * through j37.a. One shared SKIP_TRACE instance is built when the class loads.
 */
package unnamed;

import java.util.UUID;

public final class SkipTraceSession extends o27 {
    public static final SkipTraceSession SKIP_TRACE;
    public final j37 phase;

    static {
        UUID uuid = UUID.randomUUID();
        // The propagation header is derived from the same random UUID as the trace id, so the two
        // stay consistent.
        SKIP_TRACE = new SkipTraceSession("<skip trace>", uuid, o27.d(uuid), i37.e, v27.c());
    }

    public SkipTraceSession(String spanName, UUID traceId, String propagationHeader, j37 initialPhase, o37 logger) {
        super(spanName, traceId, propagationHeader, logger);
        bd0.i(initialPhase.c);
        this.phase = initialPhase;
    }

    @Override
    public final j37 g() {
        return i37.e;
    }

    @Override
    public final j37 m() {
        return j37.a(this.phase, g());
    }
}
