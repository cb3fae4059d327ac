/*
 * Holds the mini player's root layout and control view, each set once by the constructor and never
 * reassigned, so callers reach them without lookups. getRoot meets the ViewBinding contract with
 * the root ConstraintLayout.
 */
package app.tasks;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;

/** The views of fragment_mini_player, as MiniPlayerFragment binds them. */
public final class MiniPlayerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final PlayerControlView playerControlView;
    public final int kind;

    public MiniPlayerBinding(ConstraintLayout root, PlayerControlView playerControlView, int kind) {
        this.root = root;
        this.playerControlView = playerControlView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
