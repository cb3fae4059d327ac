package data

import com.google.firebase.database.DatabaseReference
import session.Session

/** The user's library nodes: favorites and listening history, each keyed by book slug. */
object LibraryRefs {
    fun favoritesRef(): DatabaseReference? = Session.userReference()?.child("favorites")

    fun historyRef(): DatabaseReference? = Session.userReference()?.child("history")
}
