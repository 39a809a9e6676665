/*
 * Future that pairs an input future with a scheduled timeout task. Its debug text shows the input
 * and, while it is still positive, the remaining timeout delay in milliseconds. On completion,
 * afterDone passes a cancellation on to the input, interrupting it only if this cancellation
 * interrupted. It then cancels the timer without interruption and drops both references.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture extends ExtendedBase {

    public ChainableFuture inputFuture;

    public ScheduledFuture<?> timeoutFuture;

    @Override
    public final String pendingToString() {
        ChainableFuture input = this.inputFuture;
        ScheduledFuture<?> scheduledFuture = this.timeoutFuture;
        if (input == null) {
            return null;
        }
        String concat = LongFieldAppender.concat("inputFuture=[", input.toString(), "]");
        if (scheduledFuture == null) {
            return concat;
        }
        long delay = scheduledFuture.getDelay(TimeUnit.MILLISECONDS);
        if (delay <= 0) {
            return concat;
        }
        StringBuilder sb = new StringBuilder(concat);
        sb.append(", remaining delay=[");
        sb.append(delay);
        sb.append(" ms]");
        return sb.toString();
    }

    @Override
    public final void afterDone() {
        ChainableFuture input = this.inputFuture;
        // The non-short-circuit & evaluates both sides; the input is cancelled only when this
        // future ended as a cancellation.
        if ((this.value instanceof Cancellation) & (input != null)) {
            Object obj = this.value;
            input.cancel((!(obj instanceof Cancellation) || !((Cancellation) obj).wasInterrupted) ? false : true);
        }
        Future<?> future = this.timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        // Dropping both references lets them be collected and makes pendingToString return null
        // from now on.
        this.inputFuture = null;
        this.timeoutFuture = null;
    }
}
