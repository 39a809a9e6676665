package unnamed

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.io.File

/**
 * The tutorial videos' disk cache: WelcomeActivity prefetches into it (PrefetchUrlCoroutine) and
 * the tutorial screens play from it, falling back to the network.
 */
@UnstableApi
object VideoCacheProvider {
    private var cache: SimpleCache? = null

    @Synchronized
    fun getCache(context: Context): SimpleCache {
        cache?.let { return it }
        val app = context.applicationContext
        val created = SimpleCache(
            File(app.cacheDir, "tutorial_videos"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            StandaloneDatabaseProvider(app)
        )
        cache = created
        return created
    }

    /** Reads through the cache; what is not cached yet comes from the network and is kept. */
    fun dataSourceFactory(context: Context): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(getCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))

    fun createPlayer(context: Context): ExoPlayer =
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory(context)))
            .build()

    /** Whether the whole video at [url] is in the cache. */
    fun isCached(context: Context, url: String): Boolean {
        val cache = getCache(context)
        val length = ContentMetadata.getContentLength(cache.getContentMetadata(url))
        return length > 0 && cache.isCached(url, 0, length)
    }
}
