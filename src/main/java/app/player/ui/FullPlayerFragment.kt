/*
 * Shows the full player as a bottom sheet whose peek height is the whole screen height.
 * onCreateView builds the binding and attaches listener objects to the title, the close button and
 * the speed label. onStart then observes the activity-scoped PlayerViewModel's player and
 * now-playing book, and shows the saved playback speed. setPlaybackSpeed applies a speed to the
 * current player, relabels it and stores it under KEY_PLAYBACK_SPEED, the key onStart reads back.
 * onStop detaches the player from the control view.
 */
package app.player.ui

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.book.BookMenuClickListener
import app.book.BookTimestampClickListener
import app.databinding.FullPlayerBinding
import app.preferences.PreferenceStore
import app.repository.DelegatingCallback
import app.repository.UiCallback
import app.viewmodel.PlayerViewModel
import com.drabelio.R
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FullPlayerFragment : BottomSheetDialogFragment() {
    private val viewModel: PlayerViewModel by activityViewModels() // Access the viewModel allowing communication between fragments
    /**
     * Set in onCreateView; onStop reads it, so it is only valid once the view has been created.
     */
    lateinit var binding: FullPlayerBinding
    /**
     * Set in onCreateView and written by updateSpeedLabel, which onStart already calls, so
     * onCreateView must run first.
     */
    lateinit var speedView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the layout's views; the first missing one fails with its resource name
        val rootView = inflater.inflate(R.layout.fragment_full_player, null as ViewGroup?, false)
        val btnClose = ViewBindings.findChildViewById<ImageView>(rootView, R.id.btn_close)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.btn_close))
        val playerControlView = ViewBindings.findChildViewById<PlayerControlView>(rootView, R.id.player_control_view)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.player_control_view))
        val playerImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.player_image)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.player_image))
        val playerSubtitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.player_subtitle)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.player_subtitle))
        val playerTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.player_title)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.player_title))
        // The root is cast to ConstraintLayout, so a layout with a different root type throws
        // ClassCastException here.
        binding = FullPlayerBinding(rootView as ConstraintLayout, btnClose, playerControlView, playerImage, playerSubtitle, playerTitle)


        binding.playerTitle.setOnClickListener(PlayerTitleClickListener(this))
        binding.btnClose.setOnClickListener(BookTimestampClickListener(this, 1))

        // exo_speed is part of the control view's own layout, so it is looked up on
        // playerControlView rather than through the binding.
        val speedTextView = binding.playerControlView.findViewById<TextView>(R.id.exo_speed)
        speedTextView.setOnClickListener(BookMenuClickListener(this, 1))
        this.speedView = speedTextView

        return binding.root // Returns the root View of the fragment's layout
    }

    override fun onStart() {
        super.onStart()
        // The system display height in pixels is used as peek height, so the sheet opens at full
        // screen height even in its collapsed state.
        val peekHeight = Resources.getSystem().displayMetrics.heightPixels
        (dialog as BottomSheetDialog).behavior.peekHeight = peekHeight
        // Observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed; the previous start's observers go first, so each start has one of each.
        viewModel.player.removeObservers(viewLifecycleOwner)
        viewModel.nowPlayingBook.removeObservers(viewLifecycleOwner)
        viewModel.player.observe(viewLifecycleOwner, UiCallback(this, 2))
        viewModel.nowPlayingBook.observe(viewLifecycleOwner, DelegatingCallback(this, 1))
        // Falls back to 1.0 when no speed has been saved yet.
        val playbackSpeed = PreferenceStore.getPreferences(requireContext()).getFloat("KEY_PLAYBACK_SPEED", 1.0f)
        updateSpeedLabel(playbackSpeed)
    }

    //region Set Playback Speed
    fun setPlaybackSpeed(speed: Float) {
        (viewModel.player.value ?: return).setPlaybackSpeed(speed)
        // When no player is set the method has already returned, so neither the label nor the
        // stored speed changes.
        updateSpeedLabel(speed)
        // apply() writes in the background; this stored value is what the next onStart shows.
        PreferenceStore.getPreferences(requireContext()).edit().putFloat("KEY_PLAYBACK_SPEED", speed).apply()
    }
    //endregion

    override fun onStop() {
        super.onStop()
        // Only the view's reference goes; the player itself stays in the view model.
        binding.playerControlView.player = null // Clears the player reference
    }

    /**
     * Only 0.5, 1.0, 1.5 and 2.0 get their own label; any other value, such as 0.75, shows as
     * 1.0x. Exact float equality works here because these four values are exactly representable.
     */
    internal fun updateSpeedLabel(speed: Float) {
        speedView.text = if (speed == 0.5f) "0.5x" else if (speed == 1.0f) "1.0x" else if (speed == 1.5f) "1.5x" else if (speed == 2.0f) "2.0x" else "1.0x"
    }
}
