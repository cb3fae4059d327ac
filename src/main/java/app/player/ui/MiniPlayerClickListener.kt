package app.player.ui

import android.view.View
import com.drabelio.MainActivity

/** A tap on the mini player opens the full player. */
class MiniPlayerClickListener(private val fragment: MiniPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireActivity() as MainActivity).showFullPlayer()
    }
}
