/*
 * Adapts a Runnable to a Kotlin no-argument function that runs it and returns Unit; exceptions
 * from run propagate to the caller.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunnableAdapter implements Function0 {
    public final Runnable task;

    public RunnableAdapter(final Runnable task) {
        this.task = task;
    }

    @Override
    // Executes the runnable and always reports Unit.
    public Object invoke() {
        this.task.run();
        return Unit.INSTANCE;
    }
}
