package app.player.ui

import android.view.View
import com.drabelio.MainActivity

/** A tap on the full player's title opens the current book's screen and closes the sheet over it. */
class PlayerTitleClickListener(private val fragment: FullPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if ((fragment.requireActivity() as MainActivity).openCurrentBook()) {
            fragment.dismiss()
        }
    }
}
