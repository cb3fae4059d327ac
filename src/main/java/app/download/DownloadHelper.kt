package app.download

import android.content.Context
import app.network.api.DownloadState
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import connectivity.NetworkHelper
import java.io.File

/** The app's downloads: a cache of chapters in the app's files, its index and the manager filling them. */
class DownloadHelper private constructor(@JvmField val context: Context) {
    @JvmField
    val requirements = Requirements(context)

    private val databaseProvider = StandaloneDatabaseProvider(context)
    private val cache = SimpleCache(File(context.filesDir, "downloads"), NoOpCacheEvictor(), databaseProvider)

    val downloadManager = DownloadManager(context, databaseProvider, cache, DefaultHttpDataSource.Factory(), Runnable::run)

    /** Reads downloaded chapters from the cache and streams the others without writing them into it. */
    val upstreamFactory: DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory()))
        .setCacheWriteDataSinkFactory(null)

    fun isDownloaded(id: String): Boolean =
        downloadManager.downloadIndex.getDownload(id)?.state == Download.STATE_COMPLETED

    class Requirements(context: Context) {
        private val networkHelper = NetworkHelper(context)

        fun canDownload(): DownloadState = networkHelper.state("download_wifi_only")
    }

    companion object {
        private var instance: DownloadHelper? = null

        /** One helper per application (a new application, as each Robolectric test has, gets its own). */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DownloadHelper = instance
            ?.takeIf { it.context === context.applicationContext }
            ?: DownloadHelper(context.applicationContext).also { instance = it }
    }
}
