/*
 * Handles LiveData updates, listener-list notifications and time conversion for several UI and
 * playback targets, with kind picking which target and branch apply. onChanged drives the search
 * results grid for any kind but 1 and 2, the book details screen for kind 1, and the full player's
 * control view for kind 2. Its inputs are DataResource or Player values. deliver forwards player
 * state to PlayerEvents listeners, and convert maps a time through a SeekSource target. Each
 * branch casts target and data without checking, so the creator must pass the type that matches
 * kind.
 */
package app.repository;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.book.ChapterListAdapter;
import app.databinding.FullPlayerBinding;
import app.player.ui.FullPlayerFragment;

import binding.BooksGridViewBinding;

import callbacks.Dispatcher;

import com.drabelio.book.BookFragment;
import com.drabelio.network.BookModel;
import com.drabelio.search.SearchResultsFragment;

import com.google.android.exoplayer2.Player;

import databinding.FragmentBookBinding;

import details.DetailsSnapshot;

import events.ListenerList;

import playback.PlaybackSnapshot;
import playback.PlayerCore;
import playback.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

import runtime.Checks;

import seeking.SeekSource;
import seeking.Seeker;

/**
 * Shared callback for several targets; {@code kind} selects which target handles a call.
 */
public final class UiCallback implements
        Dispatcher.Callback,
        Observer,
        ListenerList.Notifier,
        Seeker.TimeConverter {

    /**
     * Selects the branch in onChanged (1, 2, else) and in deliver (4, 5, else). convert does not
     * read it.
     */
    public final int kind;
    public final Object target;

    public UiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public long convert(long timeUs) {
        // Works for any kind: timeUs is passed unchanged to the target's mapTime, and its result
        // is returned.
        return ((SeekSource) target).mapTime(timeUs);
    }

    @Override
    public void onChanged(Object data) {
        switch (kind) {
            default: {
                SearchResultsFragment fragment = (SearchResultsFragment) target;
                DataResource<List<BookModel>> resource = (DataResource<List<BookModel>>) data;
                Checks.checkParameterNotNull(fragment, "this$0");
                // Ordinals follow ResourceStatus order: 0 is LOADING, 1 is SUCCESS and 2 is ERROR.
                int ordinal = resource.status.ordinal();
                if (ordinal == 0) {
                    // While loading, the grid is emptied and the spinner shown with the
                    // empty-state text hidden, so results from an earlier query do not stay
                    // visible.
                    fragment.adapter.submitList(new ArrayList<>());
                    // binding is read from the fragment again before each use. If it is null, the
                    // call ends with an exception instead of skipping that view.
                    BooksGridViewBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.progressIndicator.setVisibility(View.VISIBLE);
                    binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.titleEmpty.setVisibility(View.GONE);
                    return;
                }
                if (ordinal == 1) {
                    // On success the list is submitted as given, even when null. A null or empty
                    // list then shows the no-results text instead of hiding it.
                    List<BookModel> list = resource.data;
                    fragment.adapter.submitList(list);
                    BooksGridViewBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.progressIndicator.setVisibility(View.GONE);
                    if (list == null || list.isEmpty()) {
                        binding = fragment.binding;
                        if (binding == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        binding.titleEmpty.setVisibility(View.VISIBLE);
                        binding = fragment.binding;
                        if (binding == null) {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                        binding.titleEmpty.setText("No books found. Please try another query");
                        return;
                    }
                    binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.titleEmpty.setVisibility(View.GONE);
                    return;
                }
                if (ordinal != 2) {
                    return;
                }
                // On error the grid is cleared, the spinner hidden, the failure text shown and a
                // short toast raised, so the failure appears both inline and as a popup.
                fragment.adapter.submitList(new ArrayList<>());
                BooksGridViewBinding binding = fragment.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.progressIndicator.setVisibility(View.GONE);
                binding = fragment.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.titleEmpty.setVisibility(View.VISIBLE);
                binding = fragment.binding;
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                binding.titleEmpty.setText("Search failed. Please try again");
                Toast.makeText(fragment.requireContext(), "Search failed", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                BookFragment fragment = (BookFragment) target;
                DataResource<BookModel> resource = (DataResource<BookModel>) data;
                Checks.checkParameterNotNull(fragment, "this$0");
                int ordinal = resource.status.ordinal();
                // Only SUCCESS and ERROR act here; LOADING leaves the details screen unchanged.
                if (ordinal == 1) {
                    BookModel loadedBook = resource.data;
                    // A SUCCESS resource must carry a book, and a null one fails here before any
                    // field is set.
                    Checks.checkNotNull(loadedBook);
                    // book is stored on the fragment first, and the chapter list is then read back
                    // from that field, so the adapter shows the chapters of the same book that
                    // gets bound.
                    fragment.book = loadedBook;
                    FragmentBookBinding binding = fragment.binding;
                    if (binding == null) {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    binding.setBook(loadedBook);
                    ChapterListAdapter chapterAdapter = fragment.chapterAdapter;
                    BookModel book = fragment.book;
                    if (book == null) {
                        Checks.throwUninitialized("book");
                        throw null;
                    }
                    chapterAdapter.submitList(book.getChapterList());
                    binding = fragment.binding;
                    if (binding != null) {
                        // The play-from-start button is enabled only after the book and its
                        // chapters are in place.
                        binding.playFromStartButton.setEnabled(true);
                        return;
                    } else {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                }
                if (ordinal != 2) {
                    return;
                }
                // A failed load only shows a toast, and any book bound earlier stays bound.
                Toast.makeText(fragment.requireContext(), "Failed to get book details", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                FullPlayerFragment fragment = (FullPlayerFragment) target;
                Player player = (Player) data;
                Checks.checkParameterNotNull(fragment, "this$0");
                FullPlayerBinding binding = fragment.binding;
                if (binding != null) {
                    // Attaches each emitted player to the control view in turn.
                    binding.playerControlView.setPlayer(player);
                } else {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
            }
        }
    }

    @Override
    public void deliver(Object callback) {
        // Kind 4 passes the details snapshot itself through onDetails. Kind 5 passes the
        // snapshot's status reason and status through onStatusChanged. Any other kind passes the
        // core's coreState through onCoreState.
        switch (kind) {
            default: {
                PlayerCore core = (PlayerCore) target;
                ((PlayerEvents.Listener) callback).onCoreState(core.coreState);
                break;
            }
            case 4: {
                DetailsSnapshot details = (DetailsSnapshot) target;
                ((PlayerEvents.Listener) callback).onDetails(details);
                break;
            }
            case 5: {
                PlaybackSnapshot snapshot = (PlaybackSnapshot) target;
                ((PlayerEvents.Listener) callback).onStatusChanged(snapshot.statusReason, snapshot.status);
                break;
            }
        }
    }
}
