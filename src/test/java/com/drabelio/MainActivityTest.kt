/*
 * Launches MainActivity through TestApp, with PlayerService answering the bind, and checks the
 * first screen: the two bottom tabs in order, HomeFragment as the nav host's primary fragment, and
 * which options menu items are visible. It also requires that Session.installId is set and equals
 * the value stored under KEY_INSTALL_ID in the app preferences.
 */
package com.drabelio

import androidx.navigation.fragment.NavHostFragment
import com.drabelio.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.Session

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherOpensHomeWithBottomNavigationAndMenu() {
        val activity = TestApp.launch().get()

        val tabs = activity.binding.navView.menu
        // Titles are read by menu index, so the order of the tabs is checked as well.
        assertEquals(listOf("Home", "Library"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is HomeFragment)
        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.findItem(R.id.search).isVisible && menu.findItem(R.id.settings).isVisible)
        // No book plays, so the player items stay hidden.
        assertTrue(!menu.findItem(R.id.now_playing).isVisible && !menu.findItem(R.id.current_book).isVisible)
        // The installation id is fetched once and cached for the next launch.
        assertNotNull(Session.installId)
        // With null as the default, a missing stored value would be null and fail against the
        // non-null installId.
        assertEquals(Session.installId, app.preferences.PreferenceStore.getPreferences(activity).getString("KEY_INSTALL_ID", null))
    }
}
