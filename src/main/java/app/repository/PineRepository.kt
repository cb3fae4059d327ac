package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.network.api.ApiClient
import app.tasks.NewBooksTransform
import app.tasks.PopularBooksTransform
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PineRepository(database: PineDatabase) {
    val database: PineDatabase = database
    /**
     * Built once when the repository is created, from the DAO query. The refresh methods only
     * write rows and return a status.
     */
    val newBooks: LiveData<List<BookModel>> = database.bookDao().getRecentBooks().map(
        NewBooksTransform()
    )
    val popularBooks: LiveData<List<BookModel>> = database.bookDao().getPopularBooks().map(
        PopularBooksTransform()
    )

    /**
     * Fetch and store have separate try blocks, so a failed fetch never touches the database.
     * Either failure is logged and returns ERROR.
     */
    suspend fun refreshNewBooks(): ResourceStatus {
        val newBooks: List<BookModel>
        // first fetch data from API
        try {
            newBooks = ApiClient.apiWrapper.getNewBooks()
        } catch (ex: Exception) {
            Timber.e("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        // then store data in database
        try {
            // The insert runs inside withContext(Dispatchers.IO), and SUCCESS is returned only after it
            // finishes.
            withContext(Dispatchers.IO) {
                database.bookDao().insertBooks(newBooks)
            }
        } catch (ex: Exception) {
            Timber.e("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        return ResourceStatus.SUCCESS
    }

    suspend fun refreshPopularBooks(): ResourceStatus {
        val popularBooks: List<BookModel>
        // first fetch data from API
        try {
            popularBooks = ApiClient.apiWrapper.getPopularBooks()
        } catch (ex: Exception) {
            Timber.e("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        // then store data in database
        try {
            withContext(Dispatchers.IO) {
                database.bookDao().insertBooks(popularBooks)
            }
        } catch (ex: Exception) {
            Timber.e("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        return ResourceStatus.SUCCESS
    }

    /**
     * Search results are never stored. A failed call gives null data with ERROR.
     */
    suspend fun searchBooks(title: String): DataResource<List<BookModel>?> {
        // fetch data from API
        return try {
            val books = ApiClient.apiWrapper.searchBooks(title)
            DataResource(books, ResourceStatus.SUCCESS)
        } catch (ex: Exception) {
            Timber.e("failed to fetch data: %s", ex)
            DataResource(null, ResourceStatus.ERROR)
        }
    }

    /** The book with its chapters, from Room or else fetched and stored; loaded off the main thread. */
    suspend fun getBook(slug: String): DataResource<BookModel?> = withContext(Dispatchers.IO) {
        LoadOrFetchBook(this@PineRepository, slug)()
    }
}
