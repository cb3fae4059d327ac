package callbacks

import com.drabelio.network.BookModel
import com.google.firebase.database.DatabaseReference
import data.LibraryRefs
import session.Session

/** Where PlayerService reports books: each getter gives null while the installation id, and so the node, is unknown. */
object BookCallbacks {
    fun interface BookCallback {
        fun onBookUpdated(book: BookModel)
    }

    /** Writes the book, with its chapter index and position, to the now-playing node. */
    fun getProgressCallback(): BookCallback? =
        Session.nowPlayingReference()?.let { ref -> BookCallback { ref.setValue(it) } }

    fun getPlaybackCallback(): PlaybackCallback? = LibraryRefs.historyRef()?.let { PlaybackCallback(it) }

    class PlaybackCallback(private val historyRef: DatabaseReference) {
        /** Writes the book under its slug in the history node. */
        fun forBook(slug: String) = BookCallback { historyRef.child(slug).setValue(it) }
    }
}
