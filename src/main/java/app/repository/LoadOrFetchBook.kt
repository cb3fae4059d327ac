package app.repository

import app.network.api.ApiClient
import com.drabelio.network.BookModel
import com.drabelio.network.ChapterModel
import mapper.BookMapper

class LoadOrFetchBook(
    private val repository: PineRepository,
    private val bookId: String
) {
    suspend operator fun invoke(): DataResource<BookModel?> {
        // load book from db
        val bookEntity = repository.database.bookDao().getBookBySlug(bookId)
        var book: BookModel? = null
        if (bookEntity != null) {
            book = BookMapper.toBookModel(bookEntity)
        }
        // load chapters from db
        val chapterEntities = repository.database.bookDao().getChapters(bookId)
        val chapters = chapterEntities?.map {
            ChapterModel(it.chapterIndex, it.title, it.time, it.audioUrl)
        }
        // The cached copy is used only when the book row exists and at least one chapter is
        // stored; a missing book or a null or empty chapter list forces an API fetch.
        if (book != null && chapters?.isNotEmpty() == true) {
            // book and chapter exist in db, return them
            book.chapterList = chapters
            return DataResource(book, ResourceStatus.SUCCESS)
        } else {
            // book (or chapter list, etc.) does not exist in db, get it from API
            // store it in db afterwards
            return try {
                val bookModels = ApiClient.apiWrapper.getBooks(bookId)
                // An empty API list makes index 0 throw. That exception, and any insert failure,
                // ends in the catch and returns null with ERROR.
                repository.database.bookDao().insertBook(bookModels[0])
                DataResource(bookModels[0], ResourceStatus.SUCCESS)
            } catch (ex: Exception) {
                DataResource(null, ResourceStatus.ERROR)
            }
        }
    }
}
