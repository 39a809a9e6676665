package unnamed;

public interface ThreadContextAccessor<S> extends CoroutineContextSpec.Element {
	/**
	 * Receives the S value that updateThreadContext returned.
	 */
	void restoreThreadContext(CoroutineContextSpec coroutineContextSpec, S s);

	S updateThreadContext(CoroutineContextSpec coroutineContextSpec);
}
