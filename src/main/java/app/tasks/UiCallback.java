package app.tasks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;

import app.databinding.ActivityMainBinding;
import app.player.ui.MiniPlayerFragment;
import app.settings.SettingsFragment;

import com.drabelio.MainActivity;
import com.drabelio.R;
import com.drabelio.network.BookModel;
import com.drabelio.network.ChapterModel;
import com.drabelio.player.PlayerService;

import f3.d1_2;
import f3.f1_2;
import f3.t0_2;

/**
 * Callback adapter for several listener interfaces; {@code kind} selects the behaviour where one
 * interface serves more than one use.
 */
public final class UiCallback implements o.a_2, androidx.lifecycle.v_2, Preference.d_2, l5.o_2.b_2, l5.o_2.a_2,
        l5.g_2, b9.a_2.a_3 {
    /**
     * Cast differently per callback: a fragment, an activity, a player, an exception or a
     * database.
     */
    public final Object owner;
    public final int kind;

    @Override
    public final void b(Preference preference) {
        // Opens the store app page and falls back to the web page when no activity handles market
        // links.
        Preference preference2 = preference;
        SettingsFragment fragment = (SettingsFragment) owner;
        int defaultCode = SettingsFragment.DEFAULT_CODE;
        x9.j_2.e(fragment, "this$0");
        x9.j_2.e(preference2, "it");
        try {
            fragment.i0(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.bookplayer")));
        } catch (ActivityNotFoundException exception) {
            hd.a_2.a.b("couldn't open play store: %s", exception);
            fragment.i0(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.bookplayer")));
        }
    }

    @Override
    public final void e(Object value) {
        // Only kind 1 and the default are handled here. Any value but 1 is taken as the mini
        // player case.
        int kind = this.kind;
        String str = null;
        switch (kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) owner;
                BookModel bookModel = (BookModel) value;
                int defaultCode = MainActivity.DEFAULT_CODE;
                x9.j_2.e(mainActivity, "this$0");
                PlayerService playerService = mainActivity.playerService;
                // Does nothing until the player service is bound.
                if (playerService != null) {
                    // Locking the activity keeps two calls from both adding the fragment.
                    synchronized (mainActivity) {
                        ActivityMainBinding binding = mainActivity.binding;
                        if (binding == null) {
                            x9.j_2.k("binding");
                            throw null;
                        }
                        // 0 is View.VISIBLE.
                        binding.miniPlayerContainer.setVisibility(0);
                        // The fragment is added only when v().C is false and no fragment has the
                        // tag yet, so it is never added twice.
                        if (!mainActivity.v().C && mainActivity.v().H("MiniPlayerFragment") == null) {
                            androidx.fragment.app.y_2 fragmentManager = mainActivity.v();
                            x9.j_2.d(fragmentManager, "supportFragmentManager");
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                            transaction.e(R.id.fragment_mini_player, new MiniPlayerFragment(), "MiniPlayerFragment", 2);
                            transaction.d();
                        }
                    }
                    // Playback starts only when the service has no current book; an already
                    // playing book is left alone.
                    if (playerService.currentBook == null) {
                        x9.j_2.d(bookModel, "book");
                        MainActivity.playBook(mainActivity, bookModel, null, 4);
                        return;
                    }
                    return;
                }
                return;
            default:
                MiniPlayerFragment miniPlayerFragment = (MiniPlayerFragment) owner;
                BookModel book = (BookModel) value;
                int defaultFlag = MiniPlayerFragment.DEFAULT_FLAG;
                x9.j_2.e(miniPlayerFragment, "this$0");
                x9.j_2.d(book, "it");
                // Every view must be bound. Each missing one fails through x9.j_2.k with the name
                // shown.
                View view = miniPlayerFragment.coverView;
                if (view != null) {
                    com.bumptech.glide.h_2<Drawable> request = com.bumptech.glide.b_2.e(view.getContext())
                            .m(book.getThumbnail()).a(((z2.g_2) new z2.g_2().k()).e(R.drawable.ic_broken_img));
                    View view2 = miniPlayerFragment.coverView;
                    if (view2 != null) {
                        request.z((ImageView) view2);
                        View view3 = miniPlayerFragment.titleView;
                        if (view3 != null) {
                            ((TextView) view3).setText(book.getTitle());
                            TextView textView = miniPlayerFragment.chapterView;
                            if (textView != null) {
                                // A book with no current chapter shows a null chapter title.
                                ChapterModel currentChapter = book.getCurrentChapter();
                                if (currentChapter != null) {
                                    str = currentChapter.getTitle();
                                }
                                textView.setText(str);
                                return;
                            }
                            x9.j_2.k("exoChapterTitleView");
                            throw null;
                        }
                        x9.j_2.k("exoBookTitleView");
                        throw null;
                    }
                    x9.j_2.k("exoBookCoverView");
                    throw null;
                }
                x9.j_2.k("exoBookCoverView");
                throw null;
        }
    }

    @Override
    public final void f(Object value) {
        // Kinds 5 and 6 forward owner's data. Any other kind just calls f0 on the value.
        switch (kind) {
            case 5:
                d1_2 playbackInfo = (d1_2) owner;
                f1_2.c_2 infoListener = (f1_2.c_2) value;
                int playerCode = f3.f0_2.h0;
                infoListener.o0(playbackInfo.n);
                return;
            case 6:
                t0_2 metadata = (t0_2) owner;
                f1_2.c_2 metadataListener = (f1_2.c_2) value;
                int metadataPlayerCode = f3.f0_2.h0;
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
        Exception exception = (Exception) owner;
        ((k3.i_2.a_2) value).e(exception);
    }

    /**
     * The m1.b_2 argument is not used. process() runs on owner and the result is always null.
     */
    @Override
    public final Object apply(Object value) {
        Database database = (Database) owner;
        m1.b_2 db = (m1.b_2) value;
        database.process();
        return null;
    }

    @Override
    public final void c(Object value, l5.j_2 flags) {
        f3.f0_2 player = (f3.f0_2) owner;
        f1_2.c_2 listener = (f1_2.c_2) value;
        f1_2 playerInterface = player.f;
        // The flags are wrapped in an f1_2.b_2 before being delivered.
        listener.K(new f1_2.b_2(flags));
    }

    @Override
    public final void d(b9.b_2 future) {
        ((j8.b_2) owner).b.set((e8.a_2) future.get());
    }
}
