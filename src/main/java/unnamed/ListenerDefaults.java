/*
 * Gives no-op defaults. Each method ignores its argument and returns Unit.INSTANCE at once, so
 * awaitEvent never suspends.
 */
package unnamed;

public interface ListenerDefaults extends Resolvable {

    default Unit onEvent(SuspendLambda event) {
        return Unit.INSTANCE;
    }

    default Object awaitEvent(Continuation $completion) {
        return Unit.INSTANCE;
    }

    default Unit onRelease(SuspendLambda event) {
        return Unit.INSTANCE;
    }
}
