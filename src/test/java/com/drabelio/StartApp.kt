/*
 * Runs the app against a local catalog server for viewing rather than checking. It points
 * ApiClient at the server, marks the network as unmetered, launches MainActivity, waits for a
 * filled list and loaded covers, optionally searches or plays, then prints the visible texts and
 * writes a PNG of the window. Two recursive helpers walk the view tree, and both skip views that
 * are not shown.
 */
package com.drabelio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiClient
import catalog.CatalogServer
import com.drabelio.network.BookModel
import com.drabelio.player.PlayerServiceTest
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): starts the catalog stand-in on this
 * machine, launches MainActivity as the launcher does, prints the texts the screen shows and saves
 * a screenshot. `-Dstart.search=<query>` submits a search as the SearchView does;
 * `-Dstart.play=<slug>` opens that book and plays its first chapter.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // The port is read from -Dstart.port and is 8089 if unset.
        val server = CatalogServer.start(Integer.getInteger("start.port", 8089))
        ApiClient.baseUrl = server.baseUrl()
        PlayerServiceTest.useNetwork(RuntimeEnvironment.getApplication(), metered = false)
        val controller = TestApp.launch()
        val activity = controller.get()
        System.getProperty("start.search")?.let {
            // newIntent delivers the ACTION_SEARCH intent, with the query extra, to the running
            // activity.
            controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra("query", it))
        }
        // A var, because during playback it is swapped for the full player dialog's window.
        var decor = activity.window.decorView
        // Neither wait is asserted; after TestApp's ten-second limit the run simply goes on.
        TestApp.idleUntil { shows(decor) { it is RecyclerView && it.adapter!!.itemCount > 0 } }
        // Covers arrive from the stand-in through Glide.
        TestApp.idleUntil { !shows(decor) { it is ImageView && it.id == R.id.cover && it.drawable == null } }
        System.getProperty("start.play")?.let { slug ->
            // Opens the book's screen and taps its first chapter, as a user does.
            activity.openBook(BookModel(slug = slug))
            TestApp.idleUntil { shows(decor) { it.id == R.id.chapter_title } }
            (activity.findViewById<View>(R.id.chapter_title).parent as View).performClick()
            val player = TestApp.service.get().player!!
            PlayerServiceTest.idleUntil { player.isPlaying }
            // currentMediaItemIndex counts from 0, hence the + 1.
            println("Player: playing chapter ${player.currentMediaItemIndex + 1} of ${player.mediaItemCount}")
            (activity.supportFragmentManager.findFragmentByTag("FullPlayerFragment") as DialogFragment?)
                ?.dialog?.window?.decorView?.let { decor = it }
        }
        // Advances the main looper's clock by one second, running everything scheduled in that
        // time before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        println("Title: " + activity.supportActionBar?.title)
        texts(decor).forEach { println("  " + it) }
        // At xhdpi's factor of 2, the 411x891 dp screen set by @Config is 822x1782 pixels.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File(System.getProperty("start.screenshot", "target/screenshot.png"))
        // use closes the stream even if compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        // The activity is torn down before the server it reads from is stopped.
        controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Depth first, testing each view before its children; a view that is not shown ends the search
     * below it.
     */
    private fun shows(view: View, test: (View) -> Boolean): Boolean =
        view.isShown && (test(view) || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), test) })

    /**
     * Returns the non-blank texts of shown TextViews in child order; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
