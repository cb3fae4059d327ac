/*
 * Starts the book from the beginning by asking the BookFragment to play chapter 0 on each click.
 */
package app.book;

import android.view.View;

import com.drabelio.book.BookFragment;

public final class PlayFromStartClickListener implements android.view.View.OnClickListener {
    public final BookFragment fragment;

    public PlayFromStartClickListener(BookFragment bookFragment) {
        this.fragment = bookFragment;
    }

    @Override
    public final void onClick(View view) {
        BookFragment bookFragment = this.fragment;
        bookFragment.playChapter(0);
    }
}
