/*
 * Creates threads that all carry the one name given to the constructor, each with the same daemon
 * flag; no counter is kept, so every thread gets an identical name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
	public final String threadName;
	public final boolean daemon;

	public NamedDaemonThreadFactory(String threadName,
                                    boolean daemon) {
		this.threadName = threadName;
		this.daemon = daemon;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, threadName);
		thread.setDaemon(daemon);
		return thread;
	}
}
