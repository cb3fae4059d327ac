/*
 * Adapts one owner object to several listener interfaces, with each method casting owner and its
 * argument to the types it expects. onChanged and f switch on kind, while the other methods ignore
 * it, so owner must be of the type that the called method casts to. The observer cases show the
 * mini player while a player service exists, and fill the mini player's cover, title and chapter
 * views from a book. The remaining methods forward values or errors to listeners, or store a
 * future's result.
 */
package app.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import databinding.ActivityMainBinding;
import app.player.ui.MiniPlayerFragment;
import app.settings.SettingsFragment;

import com.drabelio.MainActivity;
import com.drabelio.R;
import com.drabelio.network.BookModel;
import com.drabelio.network.ChapterModel;
import com.drabelio.player.PlayerService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import f3.d1_2;
import f3.f1_2;
import f3.t0_2;

import runtime.Checks;

import timber.log.Timber;

/**
 * Callback adapter for several listener interfaces; {@code kind} selects the behaviour where one
 * interface serves more than one use.
 */
public final class UiCallback implements o.a_2, Observer<Object>, Preference.OnPreferenceClickListener, l5.o_2.b_2, l5.o_2.a_2,
        l5.g_2, b9.a_2.a_3 {
    /**
     * Receiver for every callback; its expected type depends on which method is called and, for
     * onChanged and f, on kind.
     */
    public final Object owner;
    public final int kind;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = (SettingsFragment) owner;
        Checks.checkParameterNotNull(fragment, "this$0");
        Checks.checkParameterNotNull(preference, "it");
        try {
            // The store app link is tried first. If no activity handles it, the failure is logged
            // and the store's web page for the same app is opened instead.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.bookplayer")));
        } catch (ActivityNotFoundException exception) {
            Timber.e("couldn't open play store: %s", exception);
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.bookplayer")));
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public final void onChanged(Object value) {
        String str = null;
        switch (kind) {
            // kind 1 is the main activity's book observer; every other kind is handled as the mini
            // player's observer.
            case 1:
                MainActivity mainActivity = (MainActivity) owner;
                BookModel bookModel = (BookModel) value;
                Checks.checkParameterNotNull(mainActivity, "this$0");
                PlayerService playerService = mainActivity.playerService;
                // When playerService is null the value is ignored entirely, and the container is
                // not shown.
                if (playerService != null) {
                    // Showing the container and adding the fragment both happen while holding the
                    // activity's lock.
                    synchronized (mainActivity) {
                        ActivityMainBinding binding = mainActivity.binding;
                        if (binding == null) {
                            // A missing binding fails through Checks.throwUninitialized before any
                            // view is touched.
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        binding.miniPlayerContainer.setVisibility(View.VISIBLE);
                        // The fragment is put in only while the state is not saved and no fragment has
                        // the tag yet; it replaces any one still pending, so one mini player stays.
                        if (!mainActivity.getSupportFragmentManager().isStateSaved() && mainActivity.getSupportFragmentManager().findFragmentByTag("MiniPlayerFragment") == null) {
                            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                            Checks.checkExpressionNotNull(fragmentManager, "supportFragmentManager");
                            fragmentManager.beginTransaction().replace(R.id.fragment_mini_player, new MiniPlayerFragment(), "MiniPlayerFragment").commit();
                        }
                    }
                    // The book is loaded, paused, only when the service has no current book; an
                    // already loaded book is left alone.
                    if (playerService.currentBook == null) {
                        Checks.checkExpressionNotNull(bookModel, "book");
                        mainActivity.playBook(bookModel, false, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                MiniPlayerFragment miniPlayerFragment = (MiniPlayerFragment) owner;
                BookModel book = (BookModel) value;
                Checks.checkParameterNotNull(miniPlayerFragment, "this$0");
                Checks.checkExpressionNotNull(book, "it");
                // Every view must be bound. Each missing one fails through Checks.throwUninitialized
                // with the name shown.
                ImageView coverView = miniPlayerFragment.coverView;
                if (coverView != null) {
                    // The cover request loads the thumbnail center-cropped, with a broken-image
                    // drawable on error; coverView is read again before into() is called.
                    RequestBuilder<Drawable> request = Glide.with(coverView.getContext())
                            .load(book.getThumbnail()).apply(new RequestOptions().centerCrop().error(R.drawable.ic_broken_img));
                    coverView = miniPlayerFragment.coverView;
                    if (coverView != null) {
                        request.into(coverView);
                        TextView titleView = miniPlayerFragment.titleView;
                        if (titleView != null) {
                            titleView.setText(book.getTitle());
                            TextView textView = miniPlayerFragment.chapterView;
                            if (textView != null) {
                                ChapterModel currentChapter = book.getCurrentChapter();
                                // A book with no current chapter sets the chapter text to null.
                                if (currentChapter != null) {
                                    str = currentChapter.getTitle();
                                }
                                textView.setText(str);
                                return;
                            }
                            Checks.throwUninitialized("exoChapterTitleView");
                            throw null;
                        }
                        Checks.throwUninitialized("exoBookTitleView");
                        throw null;
                    }
                    Checks.throwUninitialized("exoBookCoverView");
                    throw null;
                }
                Checks.throwUninitialized("exoBookCoverView");
                throw null;
        }
    }

    @Override
    public final void f(Object value) {
        switch (kind) {
            // kind 5 passes playbackInfo.n to o0, kind 6 hands the metadata to m0, and any other
            // kind ignores owner and calls f0() on the value.
            case 5:
                d1_2 playbackInfo = (d1_2) owner;
                f1_2.c_2 infoListener = (f1_2.c_2) value;
                infoListener.o0(playbackInfo.n);
                return;
            case 6:
                t0_2 metadata = (t0_2) owner;
                f1_2.c_2 metadataListener = (f1_2.c_2) value;
                metadataListener.m0(metadata);
                return;
            default:
                ((g3.b_2) value).f0();
                return;
        }
    }

    public UiCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void a(Object value) {
        // owner must be an Exception here; it is passed to the event's e().
        Exception exception = (Exception) owner;
        ((k3.i_2.a_2) value).e(exception);
    }

    @Override
    public final Object apply(Object value) {
        Database database = (Database) owner;
        m1.b_2 db = (m1.b_2) value;
        // Runs database.process() and returns null for any input.
        database.process();
        return null;
    }

    @Override
    public final void c(Object value, l5.j_2 flags) {
        f1_2.c_2 listener = (f1_2.c_2) value;
        // The flags are wrapped in a new f1_2.b_2 before they reach the listener.
        listener.K(new f1_2.b_2(flags));
    }

    @Override
    public final void d(b9.b_2 future) {
        ((j8.b_2) owner).b.set((e8.a_2) future.get());
    }
}
