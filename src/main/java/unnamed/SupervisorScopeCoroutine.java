/*
 * Scope-bound coroutine whose onChildCancelled returns false for every cause a child passes up.
 */
package unnamed;

public final class SupervisorScopeCoroutine<T> extends ScopeBoundCoroutine<T> {
    @Override
    public final boolean onChildCancelled(Throwable cause) {
        return false;
    }

    public SupervisorScopeCoroutine(tg0 continuation, CoroutineContextSpec coroutineContextSpec) {
        super(continuation, coroutineContextSpec);
    }
}
