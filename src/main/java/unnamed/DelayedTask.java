/*
 * Runnable base carrying a timeout in milliseconds and a repeat flag; the no-argument constructor
 * uses 0 and false.
 */
package unnamed;

public abstract class DelayedTask implements Runnable {
	public long timeoutMillis;
	public boolean repeating;


	public DelayedTask() {
		this(0, false);
	}

	public DelayedTask(long timeoutMillis, boolean repeating) {
		this.timeoutMillis = timeoutMillis;
		this.repeating = repeating;
	}
}
