package app.listeners;

import androidx.lifecycle.Observer;

import app.player.ui.MiniPlayerFragment;

import com.google.android.exoplayer2.Player;

/** The mini player's player observer: each new player is attached to its control view. */
public final class PlayerObserver implements Observer<Player> {
    public final MiniPlayerFragment owner;
    public final int kind;

    public PlayerObserver(MiniPlayerFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Player player) {
        owner.binding.playerControlView.setPlayer(player);
    }
}
