/*
 * Declares Retrofit suspend endpoints under audiobookapi, each returning a list of BookModel: new,
 * popular, lookup by slug path segment, and search.
 */
package app.network.api

import com.drabelio.network.BookModel
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BookApi {
    @GET("audiobookapi/new")
    suspend fun getNewBooks() : List<BookModel>

    @GET("audiobookapi/popular")
    suspend fun getPopularBooks(): List<BookModel>

    @GET("audiobookapi/book/{slug}")
    suspend fun getBooks(@Path("slug") slug: String) : List<BookModel>

    /**
     * Retrofit leaves a null query out of the URL.
     */
    @GET("audiobookapi/search")
    suspend fun searchBooks(@Query("q") query: String?): List<BookModel>

}
