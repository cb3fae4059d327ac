/*
 * Shows a compact player backed by the activity-scoped PlayerViewModel. onCreateView builds the
 * binding, keeps the cover, book title and chapter title views found inside the control view, and
 * makes the whole control view clickable. onStart observes the player and the now-playing book,
 * and onStop detaches the player from the control view.
 */
package app.player.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.listeners.PlayerObserver
import app.tasks.MiniPlayerBinding
import app.tasks.UiCallback
import app.viewmodel.PlayerViewModel
import com.drabelio.R
import com.google.android.exoplayer2.ui.PlayerControlView

class MiniPlayerFragment : Fragment() {
    private val viewModel: PlayerViewModel by activityViewModels() // Access the viewModel allowing communication between fragments
    lateinit var binding: MiniPlayerBinding // Initialise later properly
    lateinit var coverView: ImageView
    lateinit var titleView: TextView
    lateinit var chapterView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_mini_player, null as ViewGroup?, false)
        val playerControlView = ViewBindings.findChildViewById<PlayerControlView>(rootView, R.id.player_control_view)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.player_control_view))
        // Besides the root only the control view is bound; the cast fails if the layout's root is
        // not a ConstraintLayout.
        MiniPlayerBinding(rootView as ConstraintLayout, playerControlView, 1).also { this.binding = it }

        // These three views belong to the control view's layout, so they are looked up on
        // playerControlView instead of the fragment root.
        this.coverView = playerControlView.findViewById<ImageView>(R.id.exo_book_cover)
        this.titleView = playerControlView.findViewById<TextView>(R.id.exo_book_title)
        this.chapterView = playerControlView.findViewById<TextView>(R.id.exo_chapter_title)

        playerControlView.setOnClickListener(MiniPlayerClickListener(this))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registered against the view lifecycle so the observers are dropped together with the
        // view; the previous start's observers go first, so each start has one of each.
        viewModel.player.removeObservers(viewLifecycleOwner)
        viewModel.nowPlayingBook.removeObservers(viewLifecycleOwner)
        viewModel.player.observe(viewLifecycleOwner, PlayerObserver(this, 3))
        viewModel.nowPlayingBook.observe(viewLifecycleOwner, UiCallback(this, 2))
    }

    override fun onStop() {
        super.onStop()
        // Only the control view's reference is cleared; the player stays in the view model.
        binding.playerControlView.player = null
    }
}
