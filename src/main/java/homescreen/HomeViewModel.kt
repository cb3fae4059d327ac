package homescreen

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository.PineRepository
import app.repository.ResourceStatus
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import kotlinx.coroutines.launch

/**
 * Loads the home screen's books: the chosen list (new or popular) is refreshed from the catalog
 * API into Room and shown from Room.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PineRepository(PineDatabase.getDatabase(application))
    private val popularSelected = MutableLiveData(false)
    private val status = MutableLiveData<ResourceStatus>()

    val state = State(
        popularSelected.switchMap { if (it) repository.popularBooks else repository.newBooks },
        status,
        ::select,
    )

    init {
        select(false)
    }

    /** Shows the popular books when [popular] is true, else the new ones, and refreshes them. */
    fun select(popular: Boolean) {
        popularSelected.value = popular
        status.value = ResourceStatus.LOADING
        viewModelScope.launch {
            status.value =
                if (popular) repository.refreshPopularBooks() else repository.refreshNewBooks()
        }
    }

    /** The shown list, the last refresh's status, and the way to choose the list. */
    class State(
        val books: LiveData<List<BookModel>>,
        val status: LiveData<ResourceStatus>,
        val select: (Boolean) -> Unit,
    )

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeViewModel(application) as T
    }
}
