/*
 * Declares how book rows and their chapters are read and written: live book lists that refresh on
 * change, lookups by slug, and inserts from network book models.
 */
package app.book.data;

import androidx.lifecycle.LiveData;

import com.drabelio.network.BookModel;

import java.util.List;

public interface BookDao {
    LiveData<List<BookEntity>> getPopularBooks();

    BookEntity getBookBySlug(String slug);

    void insertBook(BookModel book);

    LiveData<List<BookEntity>> getRecentBooks();

    void insertBooks(List<BookModel> books);

    List<ChapterEntity> getChapters(String bookSlug);
}
