/*
 * Robolectric tests of PlayerService, created through a ServiceController and playing chapter
 * audio from a local CatalogServer. Before creating the service, setUp starts the server, empties
 * the Firebase root, sets the install id install-1 and selects an unmetered network, so each test
 * starts from a blank saved state. tearDown destroys the service if it still has a player, stops
 * the server and clears the install id. nowPlaying reads the saved book back from users/install-1,
 * and idleUntil drives the main looper while the player works.
 */
package com.drabelio.player

import android.app.Notification
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import app.network.api.ApiClient
import app.preferences.PreferenceStore
import catalog.CatalogServer
import com.drabelio.network.BookModel
import com.drabelio.network.ChapterModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import session.Session

/** The service as the app drives it, against the catalog stand-in's audio. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: CatalogServer
    private lateinit var controller: ServiceController<PlayerService>

    @Before
    fun setUp() {
        server = CatalogServer.start(0)
        ApiClient.baseUrl = server.baseUrl()
        FirebaseDatabase.getInstance().getReference().setValue(null)
        Session.installId = "install-1"
        useNetwork(context, metered = false)
        controller = Robolectric.buildService(PlayerService::class.java).create()
    }

    @After
    fun tearDown() {
        if (controller.get().player != null) controller.destroy()
        server.stop()
        // The install id is cleared so that no later test inherits it.
        Session.installId = null
    }

    @Test
    fun streamOnMeteredNetworkWithWifiOnlyDoesNotPlayAndToasts() {
        useNetwork(context, metered = true)
        PreferenceStore.getPreferences(context).edit().putBoolean("stream_wifi_only", true).apply()

        // With Wi-Fi-only streaming on and a metered network, prepareBook refuses even when asked
        // to play. It returns false and leaves playWhenReady off.
        assertFalse(controller.get().prepareBook(book(server), true))
        assertFalse(controller.get().player!!.playWhenReady)
        assertEquals("Streaming via Wi-Fi only. Please update in settings", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chapterTheServerLacksToastsTheNetworkMessage() {
        // The only chapter points at audio number 9. The server answers that with 404 when the
        // book's catalog chapter list is shorter, so loading fails and the player reports it as a
        // network error.
        val book = book(server).apply { chapterList = listOf(chapterList[0].copy(audioUrl = server.baseUrl() + "audio/pride-and-prejudice/9.wav")) }
        controller.get().prepareBook(book, true)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chapterChangeAndDestroyStoreIndexAndPosition() {
        val player = controller.get().player!!
        // The book is loaded without autoplay, and moving to the next item must save chapter index
        // 1 with its position reset to 0.
        controller.get().prepareBook(book(server), false)
        player.seekToNextMediaItem()
        idleUntil { nowPlaying()?.currentChapterIndex == 1 }
        assertEquals(0L, nowPlaying()!!.currentChapterPositionMs)

        // This seeks to item 2 at 1500 ms. The asserts follow destroy with no idling, so destroy
        // must store the index and position before it returns.
        player.seekTo(2, 1500)
        controller.destroy()
        assertEquals(2, nowPlaying()!!.currentChapterIndex)
        assertEquals(1500L, nowPlaying()!!.currentChapterPositionMs)
    }

    @Test
    fun loadKeepsTheSavedPlaceAndOpeningAnotherBookSavesTheFirstOnesPlace() {
        // A preset place of chapter 1 at 700 ms must survive loading rather than restart the book.
        val first = book(server).apply { currentChapterIndex = 1; currentChapterPositionMs = 700 }
        controller.get().prepareBook(first, false)
        assertEquals(1, nowPlaying()!!.currentChapterIndex)
        assertEquals(700L, nowPlaying()!!.currentChapterPositionMs)

        controller.get().player!!.seekTo(1500)
        // Opening a second book, with the same chapters and slug emma, must write the 1500 ms
        // position back into the first BookModel object itself.
        controller.get().prepareBook(book(server).copy(slug = "emma"), false)
        assertEquals(1500L, first.currentChapterPositionMs)
        assertEquals("emma", nowPlaying()!!.slug)
    }

    @Test
    fun notificationShowsBookAndChapterTitlesAndPlayStartWritesHistory() {
        // Chapter index 1 gives the notification text Chapter 2, since book() numbers chapter
        // titles from 1.
        val book = book(server).apply { currentChapterIndex = 1 }
        controller.get().prepareBook(book, true)
        idleUntil { shadowOf(controller.get()).lastForegroundNotification != null }

        val extras = shadowOf(controller.get()).lastForegroundNotification.extras
        assertEquals("Pride and Prejudice", extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Chapter 2", extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Starting playback also writes the book under history/<slug>.
        assertEquals("Pride and Prejudice", nowPlaying("history/pride-and-prejudice")!!.title)
    }

    /**
     * The listener is added and at once removed, so the result is non-null only when onDataChange
     * runs inside addValueEventListener; otherwise null is returned.
     */
    private fun nowPlaying(node: String = "now_playing"): BookModel? {
        var book: BookModel? = null
        val ref = FirebaseDatabase.getInstance().getReference("users/install-1/" + node)
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { book = snapshot.getValue(BookModel::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        }
        ref.addValueEventListener(listener)
        ref.removeEventListener(listener)
        return book
    }

    companion object {
        /**
         * Three chapters numbered 0 to 2, titled Chapter 1 to Chapter 3, each two seconds long and
         * served from the server as audio/pride-and-prejudice/<n>.wav.
         */
        fun book(server: CatalogServer) = BookModel(
            slug = "pride-and-prejudice", title = "Pride and Prejudice", thumbnail = server.baseUrl() + "covers/pride-and-prejudice.png",
            chapterList = List(3) { ChapterModel(it, "Chapter ${it + 1}", "0:00:02", server.baseUrl() + "audio/pride-and-prejudice/$it.wav") },
        )

        /** An active network with validated internet, cellular (metered) or Wi-Fi. */
        fun useNetwork(context: Context, metered: Boolean) {
            val manager = shadowOf(context.getSystemService(ConnectivityManager::class.java))
            // The network type and transport follow metered: cellular for true, Wi-Fi for false.
            val type = if (metered) ConnectivityManager.TYPE_MOBILE else ConnectivityManager.TYPE_WIFI
            manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(if (metered) NetworkCapabilities.TRANSPORT_CELLULAR else NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Only the Wi-Fi case gets NOT_METERED, the capability whose absence marks a network
            // as metered.
            if (!metered) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            // Attaches these capabilities to whatever network the manager now reports as active.
            manager.setNetworkCapabilities(context.getSystemService(ConnectivityManager::class.java).activeNetwork, capabilities)
        }

        /** Runs the main looper, advancing the clock the player's own thread waits on, until the condition holds. */
        fun idleUntil(condition: () -> Boolean) {
            // A 10 s wall-clock deadline. Once it passes, check throws IllegalStateException with
            // the message timed out.
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // Each round moves the looper clock 20 ms and sleeps 10 ms of real time, so work
                // on the player's own thread can progress between rounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(10)
            }
        }
    }
}
