/*
 * Turns each of the four speed_menu item ids into a playback rate and passes it to the fragment.
 */
package app.player.ui

import android.view.MenuItem
import android.widget.PopupMenu
import com.drabelio.R

/** Applies the speed picked in speed_menu to the full player's player. */
class PlaybackSpeedMenuListener(private val fragment: FullPlayerFragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any other id leaves the speed unchanged and returns false, so the click counts as
        // unhandled. For example, speed_1_5 sets 1.5f and returns true.
        val speed = when (item.itemId) {
            R.id.speed_0_5 -> 0.5f
            R.id.speed_1_0 -> 1.0f
            R.id.speed_1_5 -> 1.5f
            R.id.speed_2_0 -> 2.0f
            else -> return false
        }
        fragment.setPlaybackSpeed(speed)
        return true
    }
}
