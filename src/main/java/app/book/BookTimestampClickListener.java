/*
 * Click handler with two behaviours selected by kind. For a BookFragment it stamps the current
 * book with the current time and writes the whole book to the favorite reference in Firebase. For
 * the player fragment it just dismisses the sheet. The owner is cast on every click, so owner and
 * kind must match.
 */
package app.book;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabelio.book.BookFragment;
import com.drabelio.network.BookModel;
import com.google.firebase.database.DatabaseReference;

import app.player.ui.FullPlayerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BookTimestampClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Fragment owner;

    public BookTimestampClickListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // kind 0 is owned by a BookFragment, any other kind by the player sheet
        switch (this.kind) {
            case 0: {
                BookFragment bookFragment = (BookFragment) this.owner;
                BookModel bookModel = bookFragment.book;
                if (bookModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("book");
                    throw null;
                }
                // The timestamp is set on the in-memory model first, so the value written below
                // carries it. The model keeps the new time even when there is no favorite
                // reference and nothing is saved.
                bookModel.setTimestamp(System.currentTimeMillis());
                DatabaseReference favoriteReference = bookFragment.favoriteReference;
                if (favoriteReference != null) {
                    BookModel currentBook = bookFragment.book;
                    if (currentBook == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("book");
                        throw null;
                    }
                    // setValue replaces whatever is stored at the reference with the serialized
                    // book.
                    favoriteReference.setValue(currentBook);
                }
                return;
            }
            default: {
                FullPlayerFragment fullPlayerFragment = (FullPlayerFragment) this.owner;
                fullPlayerFragment.dismiss();
                return;
            }
        }
    }
}
