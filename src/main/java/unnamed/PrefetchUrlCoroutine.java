package unnamed;

import android.net.Uri;

import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

import java.util.Collections;

@CoroutineMetadata(c = "com.prilanix.batterymeter.utils.DeviceTutorialProvider$prefetchUrl$1", f = "DeviceTutorialProvider.kt", l = {}, m = "invokeSuspend", v = 2)
public final class PrefetchUrlCoroutine extends SuspendLambda implements Function2 {
	public final WelcomeActivity activity;
	public final String url;

	public PrefetchUrlCoroutine(WelcomeActivity context, String str, Continuation continuation) {
		this.activity = context;
		this.url = str;
		super(2, continuation);
	}

	@Override
	public final Continuation create(Continuation continuation, Object obj) {
		// Each run gets a new instance bound to the given continuation.
		return new PrefetchUrlCoroutine(this.activity, this.url, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		CoroutineScope coroutineScope = (CoroutineScope) obj;
		return ((PrefetchUrlCoroutine) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// A failed resume result is rethrown before any caching starts.
		ResultKt.throwOnFailure(result);
		// Best-effort prefetch of the URL into the media cache; failures are ignored.
		try {
			MediaCache databaseProvider = MediaCacheHolder.INSTANCE.getCache(this.activity);
			CompositeProvider compositeProvider = new CompositeProvider();
			UpstreamFactory upstreamFactory = new UpstreamFactory(compositeProvider);
			CacheSinkFactory cacheSinkFactory = new CacheSinkFactory(databaseProvider);
			CachingSource cachingSource = new CachingSource(databaseProvider, upstreamFactory, new FileSource(false), cacheSinkFactory, 0);
			DataSpec dataSpec = new DataSpec(Uri.parse(this.url), 0L, 1, null, Collections.emptyMap(), 0L, -1, null, 0);
			CacheWriter cacheWriter = new CacheWriter(cachingSource, dataSpec);
			cacheWriter.cacheData();
			return Unit.INSTANCE;
		} catch (Exception unused) {
			return Unit.INSTANCE;
		}
	}
}
