/*
 * Creates a continuation from the block at construction; Z hands it through km0.c to pz6.c with
 * b24.a, and completes this coroutine with any thrown failure before rethrowing it.
 */
package unnamed;

public final class CoroutineStarter extends mm3
{
	public final tg0<b24> continuation;

	public CoroutineStarter(ih0 context, ah1<? super sh0, ? super tg0<? super b24>, ? extends Object> block) {
		super(context, false);

		continuation = ((os) block).create(this, this);
	}

	@Override
	public final void Z() {
		tg0<b24> continuation = this.continuation;

		try {
			pz6.c(km0.c(continuation), b24.a);
		} catch (Throwable failure) {
			// Complete this coroutine with the failure before rethrowing it
			resumeWith(new j53.a(failure));
			throw failure;
		}
	}
}
