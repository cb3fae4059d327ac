/*
 * Stores each view of the full player once, in the constructor, as a final field, so callers reach
 * them directly instead of looking them up by id. getRoot meets the ViewBinding contract by
 * returning the root ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;

/** The views of fragment_full_player, as FullPlayerFragment binds them. */
public final class FullPlayerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView btnClose;
    public final PlayerControlView playerControlView;
    public final ImageView playerImage;
    public final TextView playerSubtitle;
    public final TextView playerTitle;

    /**
     * Takes views that are already inflated, in this order, and checks none of them for null or
     * for belonging to the root.
     */
    public FullPlayerBinding(ConstraintLayout root, ImageView btnClose, PlayerControlView playerControlView,
            ImageView playerImage, TextView playerSubtitle, TextView playerTitle) {
        this.root = root;
        this.btnClose = btnClose;
        this.playerControlView = playerControlView;
        this.playerImage = playerImage;
        this.playerSubtitle = playerSubtitle;
        this.playerTitle = playerTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
