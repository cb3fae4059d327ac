/*
 * Runs one ExoPlayer inside a bound service that plays a book's chapters as a playlist, each
 * chapter taken from its local download or else streamed. Clients bind through LocalBinder and
 * call prepareBook, which saves the place of the book being replaced, builds one media item per
 * chapter and seeks to the book's stored chapter and position. The chapter index and position are
 * written back into the shared BookModel and reported through BookCallbacks when a book is
 * replaced, when the chapter changes and when the service is destroyed. The notification manager
 * is attached once playback starts, and each posted notification moves the service into the
 * foreground. Streaming is checked against NetworkHelper.canStream when prepareBook autoplays and
 * again whenever playWhenReady turns on.
 */
package com.drabelio.player

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.lifecycle.LifecycleService

import callbacks.BookCallbacks

import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.network.BookModel
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.Util

import app.network.api.DownloadState
import connectivity.NetworkHelper
import app.download.DownloadHelper
import extensions.isHttpStream
import media.MediaItemTag
import app.preferences.PreferenceStore

import timber.log.Timber

class PlayerService : LifecycleService() {

    /**
     * Built in onCreate, so no listener or method that uses it may run before onCreate.
     */
    private lateinit var playerNotificationManager: PlayerNotificationManager
    private lateinit var downloadHelper: DownloadHelper
    /**
     * Null before onCreate and after onDestroy, and prepareBook returns false while it is null.
     */
    var player: ExoPlayer? = null
    private val binder = LocalBinder()
    @JvmField
    var currentBook: BookModel? = null

    private lateinit var networkHelper: NetworkHelper

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            Timber.e("onPlayerError: %s,\n %s", error.errorCode, error)

            // These three codes get the network message, and any other code gets the generic one.
            val message = if (error.errorCode in listOf(
                    2001,
                    2002,
                    2004
                )
            ) PLAYER_ERROR_NETWORK else PLAYER_ERROR_GENERIC
            Toast.makeText(
                applicationContext,
                message,
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                // No notification is posted before the first playback, because the manager only
                // gets the player here.
                playerNotificationManager.setPlayer(player)
                currentBook?.let {
                    // The playback callback is looked up by the book's slug, and nothing happens
                    // if none is registered for it.
                    val callback = BookCallbacks.getPlaybackCallback()?.forBook(it.slug)
                    callback?.onBookUpdated(it)
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Only turning playback on for a streamed item is checked. NO_WIFI turns it off again,
            // and that change re-enters here with false, which skips the check.
            player?.currentMediaItem?.let { item ->
                if (playWhenReady && item.isHttpStream) {
                    val state = networkHelper.canStream()
                    if (state == DownloadState.NO_WIFI) {
                        player?.playWhenReady = false
                        Toast.makeText(
                            applicationContext,
                            PLAYER_ERROR_CANNOT_STREAM,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        // A chapter change stores the new index with the position it starts at: the top of the
        // chapter, or the target of a seek. Replacing the playlist is no chapter change, as
        // prepareBook saves the place itself.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) return
            player?.let { safePlayer ->
                currentBook?.let { safeBook ->
                    saveProgress(
                        model = safeBook,
                        index = safePlayer.currentMediaItemIndex,
                        position = safePlayer.currentPosition,
                    )
                }
            }
        }
    }

    private val notificationDescriptionAdapter = object : PlayerNotificationManager.MediaDescriptionAdapter {
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback,
        ): Bitmap? {
            // Without a book the notification shows no large icon.
            val book = currentBook ?: return null
            // The cover is delivered to the notification asynchronously through the callback.
            Glide.with(this@PlayerService)
                .asBitmap()
                .load(book.thumbnail)
                .into(NotificationBitmapTarget(callback))
            // Null leaves the icon empty until Glide delivers the cover through the callback.
            return null
        }

        override fun getCurrentContentText(player: Player): CharSequence =
            currentBook?.let {
                val index = player.currentMediaItemIndex
                // An index past the chapter list gives empty text; for example, with 3 chapters
                // index 3 yields "".
                val title =
                    if (index < it.chapterList.size) it.chapterList[index].title else ""
                title
            }.orEmpty()

        // Falls back to the app name while no book is loaded.
        override fun getCurrentContentTitle(player: Player): CharSequence =
            currentBook?.title ?: resources.getString(R.string.app_name)

        override fun createCurrentContentIntent(player: Player): PendingIntent {
            val intent = Intent(
                this@PlayerService,
                MainActivity::class.java
            )
            // The fixed request code 0 with FLAG_UPDATE_CURRENT makes each call reuse and update
            // the same PendingIntent, which always opens MainActivity.
            return PendingIntent.getActivity(
                this@PlayerService,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Loads the book into the player and returns whether playback was requested, or false when the
     * player does not exist yet.
     */
    fun prepareBook(
        book: BookModel,
        autoplay: Boolean,
    ): Boolean {
        player?.let { safePlayer ->
            val index = book.currentChapterIndex
            val progress = book.currentChapterPositionMs
            // The book being replaced keeps the place it was played to.
            currentBook?.let {
                saveProgress(
                    model = it,
                    index = safePlayer.currentMediaItemIndex,
                    position = safePlayer.currentPosition,
                )
            }
            currentBook = book
            // Reports the starting place at once, before the playlist is replaced.
            saveProgress(
                model = book,
                index = index,
                position = progress,
            )

            val items = book.chapterList.map {
                // The chapter's audio URL serves as the download id.
                val download = downloadHelper.downloadManager.downloadIndex.getDownload(it.audioUrl)
                // Play from the local download unless it failed; otherwise stream the chapter.
                if (download != null && download.state != Download.STATE_FAILED) {
                    Timber.d("media item from download: %s", it.audioUrl)
                    download.request.toMediaItem()
                } else MediaItem.Builder()
                    .setMediaId(it.audioUrl)
                    .setUri(Uri.parse(it.audioUrl))
                    .setTag(MediaItemTag(true))
                    .build()
            }
            // This transition has reason PLAYLIST_CHANGED, so the listener skips it and the seek
            // below decides the place.
            safePlayer.setMediaItems(items)
            safePlayer.prepare()
            // The chapter index and position are only applied after the items are set and
            // prepared.
            safePlayer.seekTo(index, progress)
            val current = safePlayer.currentMediaItem
            // Only a streamed current item with autoplay goes through the network check; a
            // downloaded item, or autoplay false, just copies autoplay into playWhenReady.
            if (autoplay && current != null && current.isHttpStream) {
                val state = networkHelper.canStream()
                when (state) {
                    DownloadState.OK -> {
                        // Setting true fires onPlayWhenReadyChanged, which asks canStream a second
                        // time.
                        safePlayer.playWhenReady = true
                    }
                    DownloadState.NO_WIFI -> {
                        Toast.makeText(
                            applicationContext,
                            PLAYER_ERROR_CANNOT_STREAM,
                            Toast.LENGTH_SHORT
                        ).show()
                        safePlayer.playWhenReady = false
                    }
                    // Without internet playback stays off and no message is shown.
                    DownloadState.NO_INTERNET -> {
                        safePlayer.playWhenReady = false
                    }
                }
            } else {
                safePlayer.playWhenReady = autoplay
            }
            // Reports the final state, so a blocked stream returns false even when autoplay was
            // asked for.
            return safePlayer.playWhenReady
        }
        return false
    }

    /**
     * Changes the model in place, so every holder of the same BookModel sees the new place, then
     * notifies the progress callback if one is registered.
     */
    private fun saveProgress(
        model: BookModel,
        index: Int,
        position: Long,
    ) {
        model.currentChapterIndex = index
        model.currentChapterPositionMs = position

        BookCallbacks.getProgressCallback()?.onBookUpdated(model)
    }

    /**
     * Binding clients get the service object itself, which only works within the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PlayerService = this@PlayerService
    }

    override fun onCreate() {
        super.onCreate()
        networkHelper = NetworkHelper(this)
        // Creates the player only if none exists yet.
        if (player == null) {

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_SPEECH)
                .setUsage(C.USAGE_MEDIA)
                .build()

            downloadHelper = DownloadHelper.getInstance(this)

            // Media is read through DownloadHelper's upstream data source factory.
            val dataSourceFactory = (downloadHelper.upstreamFactory)

            val newPlayer = ExoPlayer.Builder(this)
                .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory()))
                .setSeekBackIncrementMs(10 * 1000)
                .setSeekForwardIncrementMs(30 * 1000)
                .build()
            newPlayer.playWhenReady = false
            // True makes the player handle audio focus itself.
            newPlayer.setAudioAttributes(audioAttributes, true)
            // Starts at the saved playback speed, or 1f when none is stored.
            newPlayer.setPlaybackSpeed(PreferenceStore.getPreferences(this).getFloat("KEY_PLAYBACK_SPEED", 1f)) /* restore playback speed */
            newPlayer.addListener(playerListener)
            player = newPlayer
        }

        playerNotificationManager = PlayerNotificationManager.Builder(
            this,
            NOTIFICATION_ID,
            NOTIFICATION_CHANNEL_ID
        )
            .setChannelNameResourceId(R.string.player_notification_channel)
            .setMediaDescriptionAdapter(notificationDescriptionAdapter)
            .setNotificationListener(notificationListener)
            .setSmallIconResourceId(R.drawable.ic_notification_icon)
            .setPlayActionIconResourceId(R.drawable.exo_notification_play)
            .setPauseActionIconResourceId(R.drawable.exo_notification_pause)
            .setStopActionIconResourceId(R.drawable.exo_notification_stop)
            .setRewindActionIconResourceId(R.drawable.ic_baseline_replay_10_24)
            .setFastForwardActionIconResourceId(R.drawable.ic_baseline_forward_30_24)
            .setPreviousActionIconResourceId(R.drawable.exo_notification_previous)
            .setNextActionIconResourceId(R.drawable.exo_notification_next)
            .build()
        // The next and previous actions are hidden even though their icons are set.
        playerNotificationManager.setUseNextAction(false)
        playerNotificationManager.setUsePreviousAction(false)
    }

    /**
     * Property initializers run at construction, before onCreate, so this listener already exists
     * when the builder above takes it.
     */
    private val notificationListener = object : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            // Starting the service makes it a started service that survives unbinding, before it
            // moves into the foreground.
            Util.startForegroundService(
                this@PlayerService,
                Intent(this@PlayerService, PlayerService::class.java)
            )
            // From Android Q on, the foreground start names the media playback service type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    notificationId,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(notificationId, notification)
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            // Removes the notification and leaves the foreground, while the service keeps running.
            stopForeground(true)
        }
    }

    override fun onDestroy() {
        // Saves the final place before the player is released.
        currentBook?.let { book ->
            player?.currentMediaItemIndex?.let { index ->
                player?.currentPosition?.let { progress ->
                    saveProgress(
                        model = book,
                        index = index,
                        position = progress,
                    )
                }
            }
        }
        // The notification is detached before the player is released.
        playerNotificationManager.setPlayer(null)
        player?.removeListener(playerListener)
        player?.release()
        // Cleared so that a later prepareBook returns false instead of using a released player.
        player = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder {
        // The super call lets LifecycleService move its lifecycle forward.
        super.onBind(intent)
        Timber.d("onBind")
        return binder
    }

    override fun onUnbind(intent: Intent): Boolean {
        Timber.d("onUnbind")
        // False means onRebind is not called for later binds.
        return false
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        super.onStartCommand(intent, flags, startId)
        Timber.d("onStartCommand")
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent is null.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the task ends the foreground state and stops the service, and onDestroy then
        // saves the place.
        stopForeground(true)
        stopSelf()
    }

    companion object {
        /**
         * The channel and notification id are shared by every notification this service posts.
         */
        private const val NOTIFICATION_CHANNEL_ID = "DrabeLioPlayer"
        private const val NOTIFICATION_ID = 35030
        private const val PLAYER_ERROR_CANNOT_STREAM = "Streaming via Wi-Fi only. Please update in settings"
        private const val PLAYER_ERROR_GENERIC = "Playback failed, please try again later"
        private const val PLAYER_ERROR_NETWORK = "Please check your network connection"
    }
}
