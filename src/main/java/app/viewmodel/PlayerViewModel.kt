package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drabelio.network.BookModel
import com.google.android.exoplayer2.Player

/** Shared by MainActivity and the player fragments: the service's player and the now-playing book. */
class PlayerViewModel : ViewModel() {
    val player = MutableLiveData<Player>()
    val nowPlayingBook = MutableLiveData<BookModel>()
}
