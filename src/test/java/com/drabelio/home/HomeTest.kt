/*
 * Robolectric tests of the Home screen and of Up navigation in MainActivity, fetching books over
 * HTTP from a CatalogServer bound to a free local port. Each test gets its own server, since JUnit
 * builds a new instance per test. setUp points ApiClient at that server and empties the database
 * before any activity launches, and tearDown stops the server. waitFor polls the main looper while
 * advancing its clock, and navController and firstTitle read the activity's navigation state and
 * its first list row.
 */
package com.drabelio.home

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiClient
import catalog.CatalogServer
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.TestApp
import com.drabelio.book.BookFragment
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = CatalogServer.start(0)

    @Before
    fun setUp() {
        ApiClient.baseUrl = server.baseUrl()
        // Clearing runs on a separate thread and is joined, so every table is empty before the
        // test launches the activity.
        thread { PineDatabase.getDatabase(context).clearAllTables() }.join()
    }

    @After
    fun tearDown() = server.stop()

    /** Idles the main looper, letting its clock run for layout, until [done] holds. */
    private fun waitFor(done: () -> Boolean) =
        assertTrue(TestApp.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() })

    private fun navController(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController

    /**
     * Yields null until position 0 has a bound view holder with a title view, so waitFor keeps
     * polling until the first row is laid out and bound.
     */
    private fun firstTitle(list: RecyclerView) =
        list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString()

    @Test
    fun homeShowsNewestThenPopularAndOpensTappedBook() {
        val activity = TestApp.launch().get()
        val list = activity.findViewById<RecyclerView>(R.id.book_list)
        // The list opens on newest first, and the popular chip reorders it by views, which changes
        // the first title.
        waitFor { firstTitle(list) == "Great Expectations" }
        activity.findViewById<View>(R.id.chip_popular).performClick()
        waitFor { firstTitle(list) == "Pride and Prejudice" }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestApp.idle()
        val nav = navController(activity)
        assertEquals(R.id.navigation_book, nav.currentDestination?.id)
        assertEquals("pride-and-prejudice", BookFragment.currentBookSlug)
        // openBook returns false for the book already on screen and true when it navigates, as for
        // dracula below.
        assertFalse(activity.openBook(BookModel(slug = "pride-and-prejudice")))

        assertTrue(activity.onSupportNavigateUp())
        TestApp.idle()
        assertEquals(R.id.navigation_home, nav.currentDestination?.id)
        // Reselecting the Home tab goes up within it.
        assertTrue(activity.openBook(BookModel(slug = "dracula")))
        TestApp.idle()
        // Setting the tab that is already selected counts as a reselect, which must pop back to
        // Home's root and leave no previous entry.
        activity.binding.navView.selectedItemId = R.id.navigation_home
        TestApp.idle()
        assertEquals(R.id.navigation_home, nav.currentDestination?.id)
        assertNull(nav.previousBackStackEntry)
    }

    @Test
    fun failedRefreshShowsErrorState() {
        // The server is stopped before launch, so the first refresh cannot connect and fails.
        server.stop()
        val activity = TestApp.launch().get()
        waitFor { activity.findViewById<View>(R.id.error_text).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
        // The error text stands above the grid, not over its covers.
        assertTrue(activity.findViewById<View>(R.id.error_text).bottom <= activity.findViewById<View>(R.id.book_list).top)
    }

    @Test
    fun upFromDeepLinkRelaunchesItsParentStack() {
        // Deep-link ids as the navigation library writes them: the graph (Home, its start), Library, Book.
        val ids = intArrayOf(R.id.mobile_navigation, R.id.navigation_library, R.id.navigation_book)
        // These are the extras the navigation library reads for a deep link. The ids and args are
        // parallel lists, so the third Bundle carries the book for Book.
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("android-support-nav:controller:deepLinkIds", ids)
            .putParcelableArrayListExtra("android-support-nav:controller:deepLinkArgs",
                arrayListOf(Bundle(), Bundle(), bundleOf("book" to BookModel(slug = "dracula"))))
        val activity = TestApp.launch(intent).get()
        assertEquals(R.id.navigation_book, navController(activity).currentDestination?.id)

        // Up from a deep-linked screen finishes this activity and starts a new one whose ids drop
        // the last destination, leaving the graph and then Library.
        assertTrue(activity.onSupportNavigateUp())
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(R.id.mobile_navigation, R.id.navigation_library),
            next.getIntArrayExtra("android-support-nav:controller:deepLinkIds")!!.toList())
        // The relaunched activity stands on Library above Home.
        val nav = navController(TestApp.launch(next).get())
        assertEquals(R.id.navigation_library, nav.currentDestination?.id)
        assertEquals(R.id.navigation_home, nav.previousBackStackEntry?.destination?.id)
    }
}
