/*
 * Drives the settings screen of SettingsActivity under Robolectric. Each row is clicked, and the
 * intent it starts is checked. Feedback starts a mailto send, rating starts a market link and
 * falls back to a web page, and sharing starts a chooser. Removing all downloads is confirmed
 * through the dialog, and the download index must end up empty.
 */
package app.settings

import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.preference.Preference
import app.download.DownloadHelper
import catalog.CatalogServer
import com.drabelio.R
import com.drabelio.download.PineDownloadService
import com.drabelio.player.PlayerServiceTest.Companion.idleUntil
import com.drabelio.player.PlayerServiceTest.Companion.useNetwork
import com.drabelio.settings.SettingsActivity
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Each settings row as SettingsActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment

    /**
     * Clicks the row, runs the main looper so the click's work happens, then takes the next
     * started intent from the shadow's queue. The result is null if the click started nothing.
     */
    private fun clickRow(key: String): Intent? {
        fragment.findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(context).nextStartedActivity
    }

    /**
     * Lazy, so only the download test creates the download service.
     */
    private val service by lazy { Robolectric.buildService(PineDownloadService::class.java).create() }

    /**
     * Robolectric does not run started services by itself, so each intent is delivered by hand,
     * with flags 0 and start id 1.
     */
    private fun runService(intent: Intent) = service.withIntent(intent).startCommand(0, 1)

    @Test
    fun feedbackRateAndShareStartTheirIntents() {
        val mail = clickRow("feedback")!!
        assertEquals(Intent.ACTION_SENDTO to "mailto", mail.action to mail.data!!.scheme)
        assertEquals("market", clickRow("rate_app")!!.data!!.scheme)
        val chooser = clickRow("share")!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun rateFallsBackToTheWebPageWhenNoStoreAnswers() {
        // With checkActivities on, an intent that no activity resolves fails to start. The browser
        // below takes only https VIEW intents, so the market link fails and the web page is used.
        shadowOf(context).checkActivities(true)
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        shadowOf(context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val web = clickRow("rate_app")!!
        assertEquals("https" to "play.google.com", web.data!!.scheme to web.data!!.host)
    }

    @Test
    fun removeAllThroughTheDialogsYesLeavesNoDownload() {
        val server = CatalogServer.start(0)
        useNetwork(context, metered = false)
        // DownloadService keeps static helpers for each service class. Clearing them lets this
        // service build its own for this test.
        DownloadService.clearDownloadManagerHelpers()
        val helper = DownloadHelper.getInstance(context)
        val url = server.baseUrl() + "audio/moby-dick/0.wav"
        val request = DownloadRequest.Builder(url, Uri.parse(url)).build()
        runService(DownloadService.buildAddDownloadIntent(context, PineDownloadService::class.java, request, false))
        idleUntil { helper.isDownloaded(url) }
        // The audio is already stored, so the server is no longer needed.
        server.stop()

        clickRow("remove_downloads")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmed removal starts the download service with an intent. That intent is taken
        // from the queue and run here.
        runService(shadowOf(context).nextStartedService)
        idleUntil { helper.downloadManager.downloadIndex.getDownloads().count == 0 }
    }
}
