/*
 * Click handler shared by two screens, chosen by the kind given at construction. The owner
 * fragment is cast to the type that kind expects, so a mismatched pair fails with a
 * ClassCastException on click. One branch deletes the book's favorite entry in Firebase. The other
 * opens the playback speed popup anchored to the player's speed label.
 */
package app.book;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabelio.R;
import com.drabelio.book.BookFragment;
import com.google.firebase.database.DatabaseReference;

import app.player.ui.FullPlayerFragment;
import app.player.ui.PlaybackSpeedMenuListener;

import kotlin.jvm.internal.Intrinsics;

public final class BookMenuClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Fragment owner;

    public BookMenuClickListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 is owned by a BookFragment, any other kind by the player sheet
        switch (this.kind) {
            case 0: {
                BookFragment bookFragment = (BookFragment) this.owner;
                DatabaseReference favoriteReference = bookFragment.favoriteReference;
                if (favoriteReference != null) {
                    // Writing null to a Firebase location deletes the data stored there; when
                    // there is no favorite reference the click does nothing.
                    favoriteReference.setValue(null);
                }
                return;
            }
            default: {
                FullPlayerFragment fullPlayerFragment = (FullPlayerFragment) this.owner;
                Context context = fullPlayerFragment.requireContext();
                TextView textView = fullPlayerFragment.speedView;
                if (textView == null) {
                    // A click while speedView is still unset throws here instead of building a
                    // popup with no anchor view.
                    Intrinsics.throwUninitializedPropertyAccessException("speedView");
                    throw null;
                }
                PopupMenu popupMenu = new PopupMenu(context, textView);
                popupMenu.getMenuInflater().inflate(R.menu.speed_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PlaybackSpeedMenuListener(fullPlayerFragment));
                popupMenu.show();
                return;
            }
        }
    }
}
