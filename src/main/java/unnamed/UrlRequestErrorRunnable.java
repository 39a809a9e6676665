/*
 * Runs one callback for a fallback URL request; if the callback throws, the request moves to the
 * user-error state and then fails, with the thrown error wrapped as the cause.
 */
package unnamed;

public final class UrlRequestErrorRunnable implements Runnable {
	public final FallbackUrlRequest request;
	public final CallbackCall callback;

	public UrlRequestErrorRunnable(FallbackUrlRequest request, CallbackCall callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final void run() {
		FallbackUrlRequest request = this.request;
		CallbackCall callback = this.callback;
		try {
			callback.invoke();
		} catch (Throwable th) {
			// The state change runs first, so the failure is reported from the user-error state.
			request.runGuarded(new UserErrorStateTransition(request), "enterUserErrorState");
			request.fail(new UrlCallbackException("Exception received from UrlRequest.Callback", th));
		}
	}
}
