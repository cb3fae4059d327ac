/*
 * Robolectric tests of the Library tab's favorites and recent lists, which read nodes under
 * LibraryRefs in the Firebase Realtime Database. openLibrary wipes the database root, launches
 * MainActivity and sets the install id. It then writes three books to each node plus one non-book
 * value, and taps the Library tab. close shuts the activity and wipes the root again, so the next
 * test starts empty.
 */
package com.drabelio.library

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.drabelio.MainActivity
import com.drabelio.R
import com.drabelio.TestApp
import com.drabelio.book.BookFragment
import com.drabelio.network.BookModel
import com.google.firebase.database.FirebaseDatabase
import data.LibraryRefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import session.Session
import widgets.BookAdapter

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private lateinit var controller: ActivityController<MainActivity>

    @Before fun openLibrary() {
        FirebaseDatabase.getInstance().getReference().setValue(null)
        controller = TestApp.launch()
        // The install id is set after launch but before the refs are fetched, and the !! fails
        // setup if either ref comes back null.
        Session.installId = "library-test"
        // Inserted out of key order; the lists show the last key first.
        for (slug in listOf("moby-dick", "dracula", "frankenstein")) LibraryRefs.favoritesRef()!!.child(slug).setValue(BookModel(slug, slug.uppercase()))
        for (slug in listOf("treasure-island", "alice-in-wonderland", "the-time-machine")) LibraryRefs.historyRef()!!.child(slug).setValue(BookModel(slug, slug.uppercase()))
        // A plain string sits where a book belongs; the expected lists leave it out, so the list
        // must skip it.
        LibraryRefs.historyRef()!!.child("broken").setValue("not a book")
        controller.get().binding.navView.findViewById<View>(R.id.navigation_library).performClick()
        TestApp.idle()
    }

    @After fun close() {
        controller.close()
        FirebaseDatabase.getInstance().getReference().setValue(null)
    }

    private val host get() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
    private fun list(id: Int) = (host.childFragmentManager.primaryNavigationFragment as LibraryFragment).requireView().findViewById<RecyclerView>(id)
    private fun shown(id: Int) = (list(id).adapter as BookAdapter).currentList.map { it.slug }

    @Test
    fun listsShowEachNodeLastKeyFirstSkippingBadEntryAndTapOpensBook() {
        // Last key first means reverse key order: moby-dick, then frankenstein, then dracula,
        // whatever order they were written in.
        assertEquals(listOf("moby-dick", "frankenstein", "dracula"), shown(R.id.favorites_list))
        assertEquals(listOf("treasure-island", "the-time-machine", "alice-in-wonderland"), shown(R.id.recent_list))

        TestApp.tapRow(list(R.id.recent_list), 1)
        assertEquals(R.id.navigation_book, host.navController.currentDestination?.id)
        assertEquals("the-time-machine", BookFragment.currentBookSlug)
    }

    @Test
    fun changesAfterStopDoNotReachTheLists() {
        // Under last key first, the zz entries would head both lists, so unchanged lists show that
        // the listeners stopped with the activity. The 15 rounds of idling with 20 ms sleeps give
        // any late delivery time to arrive.
        controller.pause().stop()
        LibraryRefs.favoritesRef()!!.child("zz").setValue(BookModel("zz"))
        LibraryRefs.historyRef()!!.child("zz").setValue(BookModel("zz"))
        repeat(15) { TestApp.idle(); Thread.sleep(20) }
        assertEquals(listOf("moby-dick", "frankenstein", "dracula"), shown(R.id.favorites_list))
        assertEquals(listOf("treasure-island", "the-time-machine", "alice-in-wonderland"), shown(R.id.recent_list))
    }
}
