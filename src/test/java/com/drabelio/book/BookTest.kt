/*
 * Robolectric tests of BookFragment against a local catalog server, the Room database and
 * Firebase. setUp points ApiClient at the server, caches an installation id, empties the Firebase
 * root and clears all tables, so each test starts with no stored book and no favorites. The tests
 * cover fetching and storing a book's chapters, showing the book again with the server stopped,
 * the failure toast, and a favorite that is added, removed and no longer followed once the
 * activity stops.
 */
package com.drabelio.book

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.network.api.ApiClient
import app.preferences.PreferenceStore
import catalog.CatalogServer
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.TestApp
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import data.LibraryRefs
import java.time.Duration
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // room for the chapter rows
class BookTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new server for each test instance; tearDown stops it.
     */
    private val server = CatalogServer.start(0)
    private val database = PineDatabase.getDatabase(context)
    private val book = BookModel(slug = "frankenstein", title = "Frankenstein")

    @Before
    fun setUp() {
        ApiClient.baseUrl = server.baseUrl()
        // The cached installation id becomes Session.installId at launch.
        PreferenceStore.getPreferences(context).edit().putString("KEY_INSTALL_ID", "install-1").commit()
        // Clearing the root removes favorites written by earlier tests.
        FirebaseDatabase.getInstance().getReference().setValue(null)
        // Room rejects clearAllTables on the main thread, so it runs on a worker thread that is
        // joined before the test goes on.
        thread { database.clearAllTables() }.join()
    }

    @After
    fun tearDown() = server.stop()

    /** Idles the main looper, letting its clock run for layout, until [done] holds. */
    private fun waitFor(done: () -> Boolean) =
        assertTrue(TestApp.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() })

    private fun open(activity: MainActivity, model: BookModel = book): BookFragment {
        // openBook must report true, and one idle then lets navigation finish before the primary
        // fragment is read.
        assertTrue(activity.openBook(model))
        TestApp.idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as BookFragment
    }

    private fun waitForChapters(fragment: BookFragment) =
        waitFor { fragment.binding.chapterList.findViewHolderForAdapterPosition(1) != null }

    @Test
    fun bookIsFetchedStoredThenShownFromRoomAndChapterTapPlaysIt() {
        val activity = TestApp.launch().get()
        var fragment = open(activity)
        waitForChapters(fragment)
        assertTrue(fragment.binding.playFromStartButton.isEnabled)
        var stored = 0
        // DAO reads also stay off the main thread; 2 chapters must have been saved from the
        // server's reply.
        thread { stored = database.bookDao().getChapters(book.slug)!!.size }.join()
        assertEquals(2, stored)

        // Tapping row 1 sets currentChapterIndex to 1 both in the fragment's book and in the bound
        // service's current book.
        fragment.binding.chapterList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, fragment.book.currentChapterIndex)
        // The bound service got the book at the tapped chapter.
        assertEquals(1, TestApp.service.get().currentBook?.currentChapterIndex)

        // With the server stopped, the reopened screen must still show both rows and raise no
        // toast.
        server.stop()
        // Navigating up first makes the second open go through navigation again.
        activity.onSupportNavigateUp()
        fragment = open(activity)
        waitForChapters(fragment)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun failedLoadToasts() {
        // The server is stopped before launch, so the book request cannot succeed.
        server.stop()
        open(TestApp.launch().get())
        waitFor { ShadowToast.getTextOfLatestToast() == "Failed to get book details" }
    }

    @Test
    fun favoriteIsAddedRemovedAndNotWatchedAfterStop() {
        val controller = TestApp.launch()
        val fragment = open(controller.get())
        // The favorite's node is keyed by the book's slug under favoritesRef().
        val node = LibraryRefs.favoritesRef()!!.child(book.slug)
        val buttons = fragment.binding
        // In each state checked, exactly one of the add and more buttons is visible.
        fun shows(add: Int, more: Int) {
            assertEquals(add, buttons.addButton.visibility)
            assertEquals(more, buttons.moreButton.visibility)
        }
        shows(View.VISIBLE, View.GONE)

        buttons.addButton.performClick()
        var saved: BookModel? = null
        // Follows the stored node from here on.
        node.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                saved = snapshot.getValue(BookModel::class.java)
            }
            override fun onCancelled(error: DatabaseError) {}
        })
        assertEquals(book.slug, saved?.slug)
        // Any positive timestamp passes.
        assertTrue(saved!!.timestamp > 0)
        shows(View.GONE, View.VISIBLE)

        buttons.moreButton.performClick()
        // The removal empties the node, so the listener sets saved back to null.
        assertNull(saved)
        shows(View.VISIBLE, View.GONE)

        // Once the activity has stopped, writing the book back to the node must leave the buttons
        // unchanged.
        controller.pause().stop()
        node.setValue(book)
        shows(View.VISIBLE, View.GONE)
    }
}
