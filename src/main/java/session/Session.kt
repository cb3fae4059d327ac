package session

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** The installation's identity and its now-playing node in the realtime database. */
object Session {
    /** Null until the installation id is known, from the cache or from Firebase Installations. */
    @JvmField
    @Volatile
    var installId: String? = null

    /** The user's node under the installation id, or null while no id is known. */
    fun userReference(): DatabaseReference? =
        installId?.let { FirebaseDatabase.getInstance().getReference("users").child(it) }

    fun nowPlayingReference(): DatabaseReference? = userReference()?.child("now_playing")
}
