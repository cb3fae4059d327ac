/*
 * Robolectric tests of SearchResultsFragment against a local CatalogServer, fed ACTION_SEARCH
 * intents either at launch or through newIntent on a running activity. The getters read the
 * fragment's adapter slugs, the empty-state text (null while hidden) and the progress indicator.
 * Each test must call launch first, since close uses the lateinit controller.
 */
package com.drabelio.search

import android.app.SearchManager
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.network.api.ApiClient
import catalog.CatalogServer
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.TestApp
import com.drabelio.book.BookFragment
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val server = CatalogServer.start(0)
    private lateinit var controller: ActivityController<MainActivity>

    @Before fun useServer() { ApiClient.baseUrl = server.baseUrl() }

    @After fun close() { controller.close(); server.stop() }

    private fun search(query: String) = Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)

    private fun launch(intent: Intent? = null) { controller = TestApp.launch(intent) }

    private val host get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
    private val screen get() = host.childFragmentManager.primaryNavigationFragment as SearchResultsFragment
    private val shown get() = screen.adapter.currentList.map { it.slug }
    private val message get() = screen.binding.titleEmpty.run { if (visibility == View.VISIBLE) text.toString() else null }
    private val loading get() = screen.binding.progressIndicator.visibility == View.VISIBLE

    /**
     * Fails the test when TestApp.idleUntil reports that the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) = check(TestApp.idleUntil(condition)) { "timed out" }

    @Test
    fun launchingSearchShowsResultsAndTapOpensBook() {
        launch(search("dickens"))
        waitFor { !loading && shown.isNotEmpty() }
        // The server matches the query against title and author_title and keeps catalog order, so
        // both matching books come back in that order.
        assertEquals(listOf("great-expectations", "a-tale-of-two-cities"), shown)
        assertEquals(null, message)

        TestApp.tapRow(screen.binding.booksGrid, 1)
        assertEquals(R.id.navigation_book, host.navController.currentDestination?.id)
        assertEquals("a-tale-of-two-cities", BookFragment.currentBookSlug)
    }

    @Test
    fun newSearchShowsLoadingClearsGridAndReportsFailure() {
        launch()
        controller.newIntent(search("dickens"))
        waitFor { !loading && shown.isNotEmpty() }
        assertEquals(2, shown.size)

        // A server that accepts but never answers holds the search in its loading state.
        val silent = ServerSocket(0)
        ApiClient.baseUrl = "http://127.0.0.1:${silent.localPort}/"
        controller.newIntent(search("austen"))
        waitFor { loading && shown.isEmpty() }
        assertEquals(null, message)
        silent.close()
        waitFor { !loading }
        assertEquals("Search failed. Please try again", message)
        // A failure shows both the in-screen message and a short toast.
        assertEquals("Search failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun afterLeavingAndReturningAFailedSearchToastsOnce() {
        launch(search("dickens"))
        waitFor { shown.size == 2 }
        // A full lifecycle round trip comes before the failing search. The single toast shows the
        // failure is reported once, not once more for the revisited screen.
        controller.pause().stop().restart().start().resume()
        server.stop()
        controller.newIntent(search("austen"))
        waitFor { message != null }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun emptyResultReusesScreenAndIgnoresBlankAndRepeatedQueries() {
        launch()
        controller.newIntent(search("dickens"))
        waitFor { shown.size == 2 }
        controller.newIntent(search("no such book"))
        waitFor { !loading && shown.isEmpty() }
        assertEquals("No books found. Please try another query", message)
        // The empty result replaced the earlier results in place: the entry under the screen is
        // still Home, with no second results screen stacked.
        assertEquals(R.id.navigation_home, host.navController.previousBackStackEntry?.destination?.id)

        // With the server gone, a new search would fail: neither of these searches.
        server.stop()
        // One query differs from the current one only by spaces, and the other is blank. With the
        // server stopped, any real search would fail and toast, so zero toasts and the unchanged
        // message show that neither ran.
        controller.newIntent(search(" no such book "))
        controller.newIntent(search("   "))
        repeat(25) { TestApp.idle(); Thread.sleep(20) }
        assertEquals("No books found. Please try another query", message)
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
