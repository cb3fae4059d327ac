package app.repository

import androidx.lifecycle.LiveData
import app.network.api.ApiClient
import app.tasks.NewBooksTransform
import app.tasks.PopularBooksTransform
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import hd.a_2
import kotlinx.coroutines.withContext
import mc.d0_2

class PineRepository(database: PineDatabase) {
    val database: PineDatabase = database
    /**
     * Built once when the repository is created, from the DAO query. The refresh methods only
     * write rows and return a status.
     */
    val newBooks: LiveData<List<BookModel>> = androidx.lifecycle.d0_2.a(
        database.bookDao().loadNewBooks(),
        NewBooksTransform()
    )
    val popularBooks: LiveData<List<BookModel>> = androidx.lifecycle.d0_2.a(
        database.bookDao().loadPopularBooks(),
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
            a_2.a.b("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        // then store data in database
        try {
            // The insert runs inside withContext(d0_2.b), and SUCCESS is returned only after it
            // finishes.
            withContext(d0_2.b) {
                database.bookDao().insertBooks(newBooks)
            }
        } catch (ex: Exception) {
            a_2.a.b("failed to fetch data: %s", ex)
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
            a_2.a.b("failed to fetch data: %s", ex)
            return ResourceStatus.ERROR
        }
        // then store data in database
        try {
            withContext(d0_2.b) {
                database.bookDao().insertBooks(popularBooks)
            }
        } catch (ex: Exception) {
            a_2.a.b("failed to fetch data: %s", ex)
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
            a_2.a.b("failed to fetch data: %s", ex)
            DataResource(null, ResourceStatus.ERROR)
        }
    }
}
