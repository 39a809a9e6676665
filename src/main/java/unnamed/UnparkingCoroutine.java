/*
 * Coroutine that, on completion, unparks the thread waiting for its result. Completion on that
 * same thread skips the unpark, since a thread that is running cannot be parked at that moment.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class UnparkingCoroutine<T> extends BaseCoroutine<T> {
	public final Thread waitingThread;
	public final BlockingEventLoop resumeTarget;

	public UnparkingCoroutine(CoroutineContextSpec coroutineContextSpec, Thread thread, BlockingEventLoop eventLoop) {
		super(coroutineContextSpec, true);
		this.waitingThread = thread;
		this.resumeTarget = eventLoop;
	}

	@Override
	public final void afterCompletion(Object obj) {
		Thread thread = this.waitingThread;
		if (!Intrinsics.areEqual(Thread.currentThread(), thread)) {
			// Unpark also takes effect before park is called, so a completion that comes early is
			// not lost.
			LockSupport.unpark(thread);
		}
	}
}
