/*
 * Robolectric tests of the chapter menu's download actions. ChapterMenuClickListener, acting on a
 * bare BookFragment, sends intents that the test runs through PineDownloadService by hand, and
 * DownloadHelper reports the outcome. One test downloads a chapter from the catalog server, stops
 * the server, lets PlayerService load that chapter from the download, and then removes it. The
 * other checks that no network, or a metered network with the Wi-Fi-only setting, only shows a
 * toast and starts no service.
 */
package com.drabelio.download

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import app.book.ChapterMenuClickListener
import app.download.DownloadHelper
import app.preferences.PreferenceStore
import catalog.CatalogServer
import com.drabelio.R
import com.drabelio.book.BookFragment
import com.drabelio.player.PlayerService
import com.drabelio.player.PlayerServiceTest.Companion.book
import com.drabelio.player.PlayerServiceTest.Companion.idleUntil
import com.drabelio.player.PlayerServiceTest.Companion.useNetwork
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** The chapter menu's download and removal as the app sends them to the download service. */
@RunWith(RobolectricTestRunner::class)
class PineDownloadServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: CatalogServer
    private lateinit var helper: DownloadHelper
    /**
     * The fragment is never attached; the test only sets its downloadHelper.
     */
    private val fragment = BookFragment()

    @Before
    fun setUp() {
        server = CatalogServer.start(0)
        // Clearing DownloadService's stored helpers stops a download manager from an earlier test
        // being reused.
        DownloadService.clearDownloadManagerHelpers()
        helper = DownloadHelper.getInstance(context)
        fragment.downloadHelper = helper
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Looks up the chapter by its audio URL in the server's book, clicks the given menu item on
     * it, and returns the listener's boolean.
     */
    private fun click(itemId: Int, audioUrl: String) =
        ChapterMenuClickListener(fragment, book(server).chapterList.first { it.audioUrl == audioUrl })
            .onMenuItemClick(RoboMenuItem(itemId))

    /**
     * lazy, so the service is created only once a test first sends an intent.
     */
    private val service by lazy { Robolectric.buildService(PineDownloadService::class.java).create() }

    /** Runs the intent the menu sent; Robolectric does not start services by itself. */
    private fun runSentIntent() {
        // Takes the next intent passed to startService and delivers it with start id 1.
        service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 1)
    }

    @Test
    fun downloadedChapterPlaysFromTheCacheUntilRemoved() {
        useNetwork(context, metered = false)
        // currentChapterIndex = 1 makes the player start on the chapter that gets downloaded.
        val book = book(server).apply { currentChapterIndex = 1 }
        val url = book.chapterList[1].audioUrl
        assertTrue(click(R.id.more_menu_download, url))
        runSentIntent()
        // The toast assertion below fails if the download never completed.
        idleUntil { helper.isDownloaded(url) }
        // One more idle lets the completion toast posted to the main looper appear.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Successfully downloaded", ShadowToast.getTextOfLatestToast())
        // A downloaded chapter is only logged.
        click(R.id.more_menu_download, url)
        assertNull(shadowOf(context).nextStartedService)

        server.stop()
        val player = Robolectric.buildService(PlayerService::class.java).create()
        assertTrue(player.get().prepareBook(book, true))
        val exo = player.get().player!!
        // With the server stopped only the download can load the chapter and give its duration
        // (Robolectric has no audio decoder, so the player stays buffering after that).
        idleUntil { exo.duration != C.TIME_UNSET }
        // The current item's mediaId is the chapter URL, so the player is on the downloaded
        // chapter.
        assertEquals(url, exo.currentMediaItem!!.mediaId)
        player.destroy()

        click(R.id.more_menu_remove_download, url)
        runSentIntent()
        // The wait ends once the download index has no entry under the chapter URL.
        idleUntil { helper.downloadManager.downloadIndex.getDownload(url) == null }
    }

    @Test
    fun downloadOnNoNetworkOrMeteredWifiOnlyToastsAndSendsNothing() {
        val url = book(server).chapterList[0].audioUrl
        // A null active network info means no connection at all.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click(R.id.more_menu_download, url)
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast())

        useNetwork(context, metered = true)
        // apply() updates the in-memory preferences at once, so the next click already sees the
        // Wi-Fi-only flag.
        PreferenceStore.getPreferences(context).edit().putBoolean("download_wifi_only", true).apply()
        click(R.id.more_menu_download, url)
        assertEquals("Download via Wi-Fi only. You can update in settings", ShadowToast.getTextOfLatestToast())
        // Neither refused click queued a service start.
        assertNull(shadowOf(context).nextStartedService)
    }
}
