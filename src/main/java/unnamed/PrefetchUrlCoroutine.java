package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.CacheWriter;

import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Body of DeviceTutorialProvider.prefetchUrl: downloads one tutorial video into the media cache
 * while the welcome screen shows, so the tutorial can play it at once.
 */
public final class PrefetchUrlCoroutine implements Function2<Object, Object, Object> {
	public final WelcomeActivity activity;
	public final String url;

	public PrefetchUrlCoroutine(WelcomeActivity context, String str) {
		this.activity = context;
		this.url = str;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		// Best-effort prefetch of the URL into the media cache; failures are ignored.
		try {
			CacheDataSource cachingSource = VideoCacheProvider.INSTANCE.dataSourceFactory(this.activity).createDataSource();
			DataSpec dataSpec = new DataSpec(Uri.parse(this.url));
			CacheWriter cacheWriter = new CacheWriter(cachingSource, dataSpec, null, null);
			cacheWriter.cache();
			return Unit.INSTANCE;
		} catch (Exception unused) {
			return Unit.INSTANCE;
		}
	}
}
