package app.tasks

import app.book.data.BookEntity
import com.drabelio.network.BookModel
import mapper.BookMapper

/** Maps the newest stored books to models, keeping the query's order. */
class NewBooksTransform : (List<BookEntity>) -> List<BookModel> {
    override fun invoke(books: List<BookEntity>) = books.map(BookMapper::toBookModel)
}
