/*
 * Runs MainActivity bound to a real PlayerService under Robolectric, with the catalog served
 * locally and the realtime database cleared. setUp starts the server, seeds the install id,
 * creates the service, and registers its binder so the activity's bind reaches this same instance.
 * It then waits until the activity holds the service. The tests open the full player from a book's
 * chapter list, load a book written to now_playing from outside into a paused mini player, and
 * check that the speed menu reaches the player, the label and the stored preference.
 */
package app.player

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiClient
import app.player.ui.FullPlayerFragment
import app.player.ui.MiniPlayerFragment
import app.preferences.PreferenceStore
import catalog.CatalogServer
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.book.BookFragment
import com.drabelio.network.BookModel
import com.drabelio.player.PlayerService
import com.drabelio.player.PlayerServiceTest
import com.drabelio.player.PlayerServiceTest.Companion.idleUntil
import com.google.android.exoplayer2.Player
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowPopupMenu
import session.Session

/** The mini and full player in MainActivity, bound to a PlayerService playing the catalog stand-in's audio. */
@RunWith(RobolectricTestRunner::class)
class PlayerFragmentsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: CatalogServer
    private lateinit var serviceController: ServiceController<PlayerService>
    private lateinit var service: PlayerService
    private lateinit var activityController: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port. The URL it gets is handed to ApiClient just
        // below.
        server = CatalogServer.start(0)
        ApiClient.baseUrl = server.baseUrl()
        // Clearing the root keeps a now_playing value left by another test from reaching this
        // activity.
        FirebaseDatabase.getInstance().getReference().setValue(null)
        // The stored id install-2 matches the users/install-2/now_playing path the second test
        // writes to.
        PreferenceStore.getPreferences(app).edit().putString("KEY_INSTALL_ID", "install-2").apply()
        PlayerServiceTest.useNetwork(app, metered = false)
        serviceController = Robolectric.buildService(PlayerService::class.java).create()
        service = serviceController.get()
        val binder = service.onBind(Intent(app, PlayerService::class.java))
        // Robolectric does not bind to real services. Registering this binder makes the activity's
        // bindService hand back this service, so the test's service and activity.playerService are
        // the same object.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), binder)
        activityController = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = activityController.get()
        idleUntil { activity.playerService != null }
    }

    @After
    fun tearDown() {
        // The activity is torn down before the service, so it unbinds from a service that still
        // exists.
        activityController.pause().stop().destroy()
        serviceController.destroy()
        server.stop()
        // Session is a process-wide object, so the id set during this test would otherwise carry
        // into the next one.
        Session.installId = null
    }

    /**
     * Counts every MiniPlayerFragment, not just the tagged one, so a second one added by mistake
     * is caught.
     */
    private fun miniPlayers() = activity.supportFragmentManager.fragments.count { it is MiniPlayerFragment }

    @Test
    fun playingChapterFromBookScreenLoadsEveryChapterAndOpensFullPlayer() {
        activity.openBook(BookModel(slug = "pride-and-prejudice", title = "Pride and Prejudice"))
        idleUntil { (activity.findViewById<RecyclerView>(R.id.chapter_list)?.adapter?.itemCount ?: 0) == 3 }
        val chapters = activity.findViewById<RecyclerView>(R.id.chapter_list)
        // Row 2 may be off screen, and it has no view holder to click until it is scrolled into
        // view.
        chapters.scrollToPosition(2)
        idleUntil { chapters.findViewHolderForAdapterPosition(2) != null }
        chapters.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment")?.view != null }
        val full = activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment") as FullPlayerFragment
        assertEquals("Pride and Prejudice", full.binding.playerTitle.text.toString())
        // The subtitle numbers chapters from 1, so the row at index 2 shows as "Chapter 3".
        assertEquals("Chapter 3", full.binding.playerSubtitle.text.toString())

        val player = service.player!!
        // Clicking one chapter queues all three, starting at the clicked one and already playing.
        assertEquals(3, player.mediaItemCount)
        assertEquals(2, player.currentMediaItemIndex)
        assertTrue(player.playWhenReady)
        // now_playing is written three times; one mini player stays.
        assertEquals(1, miniPlayers())
    }

    @Test
    fun nowPlayingSetFromOutsideShowsMiniPlayerAndLoadsBookPaused() {
        // currentChapterIndex 1 should show as "Chapter 2" and leave the player on item 1, paused,
        // since the app did not start this playback itself.
        val book = PlayerServiceTest.book(server).apply { currentChapterIndex = 1 }
        FirebaseDatabase.getInstance().getReference("users/install-2/now_playing").setValue(book)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MiniPlayerFragment")?.view != null }

        val mini = activity.supportFragmentManager.findFragmentByTag("MiniPlayerFragment") as MiniPlayerFragment
        assertEquals(View.VISIBLE, activity.binding.miniPlayerContainer.visibility)
        assertEquals("Pride and Prejudice", mini.titleView.text.toString())
        assertEquals("Chapter 2", mini.chapterView.text.toString())
        assertEquals("pride-and-prejudice", service.currentBook!!.slug)
        assertEquals(1, service.player!!.currentMediaItemIndex)
        assertFalse(service.player!!.playWhenReady)

        // A loaded book shows the menu's player items; they open the book and the full player.
        idleUntil { service.player!!.playbackState == Player.STATE_READY }
        assertEquals(1, miniPlayers())
        // Rebuilds the options menu so the now_playing and current_book items reflect the book
        // that has just loaded.
        activity.invalidateOptionsMenu()
        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.findItem(R.id.now_playing).isVisible && menu.findItem(R.id.current_book).isVisible)
        shadowOf(activity).clickMenuItem(R.id.current_book)
        idleUntil { BookFragment.currentBookSlug == "pride-and-prejudice" }
        mini.binding.playerControlView.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment")?.view != null }
    }

    @Test
    fun speedMenuSetsPlayerLabelAndStoredSpeed() {
        activity.showFullPlayer()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment")?.view != null }
        val full = activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment") as FullPlayerFragment
        full.speedView.performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertNotNull(popup)
        // The popup is not laid out on screen, so its listener is called directly. Returning true
        // means the speed item was handled.
        assertTrue(shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.speed_1_5)))

        // The delta of 0f asks for exact equality, which works because 1.5 is exact in float.
        // Reading the preference with a default of 1f means a missing value would fail this check.
        assertEquals(1.5f, service.player!!.playbackParameters.speed, 0f)
        assertEquals("1.5x", full.speedView.text.toString())
        assertEquals(1.5f, PreferenceStore.getPreferences(app).getFloat("KEY_PLAYBACK_SPEED", 1f), 0f)
    }
}
