/*
 * Coroutine context element whose updateThreadContext returns a state that restoreThreadContext
 * receives.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ThreadContextAccessor<S> extends CoroutineContext.Element {
	void restoreThreadContext(CoroutineContext coroutineContextSpec, S s);

	S updateThreadContext(CoroutineContext coroutineContextSpec);
}
