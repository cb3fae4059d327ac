package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.DataResource
import com.drabelio.network.BookModel

/** Shared by MainActivity, which runs searches, and the results screen, which shows them. */
class SearchViewModel : ViewModel() {
    /** The last query searched, so the same query is not searched again. */
    var knownQuery: String? = null
    val searchResults = MutableLiveData<DataResource<List<BookModel>?>>()
}
