/*
 * Tests the book DAO under Robolectric against PineDatabase, emptied before each test. offMain
 * runs direct DAO calls on the IO dispatcher and blocks for the result. awaitValue observes a
 * LiveData query and pumps the main looper until a value passes its check. The tests cover storing
 * a book with its chapters, replacing rows with the same keys, and the capped popular and recent
 * lists following later writes.
 */
package app.book.data

import android.os.Looper
import androidx.lifecycle.LiveData
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import com.drabelio.network.ChapterModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs Room work off the main thread, as the DAO asserts. */
fun <T> offMain(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

/** Observes until a value passes the check, running the main looper meanwhile. */
fun <T> LiveData<T>.awaitValue(check: (T) -> Boolean): T {
    // An empty observer makes the LiveData active, so its query runs and delivers values. The
    // observer is never removed.
    observeForever {}
    // 250 tries with a 20 ms sleep between them give roughly five seconds before the assertion
    // fails.
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { if (check(it)) return it }
        Thread.sleep(20)
    }
    throw AssertionError("no matching value, last: $value")
}

@RunWith(RobolectricTestRunner::class)
class BookDaoTest {
    private val database = PineDatabase.getDatabase(RuntimeEnvironment.getApplication())
    private val dao = database.bookDao()

    private fun book(n: Int, chapters: List<ChapterModel> = emptyList()) = BookModel(
        "book-$n", "Book $n", "/t/$n.png", "/c/$n.png", "Author $n", "author-$n", "1:00", "Drama",
        n, "2024-%03d".format(n), chapters
    )

    @Before
    fun clear() = offMain { database.clearAllTables() }

    @Test
    fun insertBookStoresTheBookAndItsChaptersInOrder() {
        // Chapters are inserted out of order (2, 0, 1), and the check below expects them back as
        // 0, 1, 2, so getChapters returns them sorted by index.
        val chapters = listOf(2, 0, 1).map { ChapterModel(it, "Chapter $it", "0:0$it", "/audio/$it.wav") }
        offMain { dao.insertBook(book(7, chapters)) }

        assertEquals(
            BookEntity("book-7", "Book 7", "/c/7.png", "/t/7.png", "1:00", "Drama", "author-7", "Author 7", 3, "2024-007", 0, 0L, 7),
            offMain { dao.getBookBySlug("book-7") })
        assertEquals(
            listOf(0, 1, 2).map { ChapterEntity("book-7", it, "Chapter $it", "/audio/$it.wav", "0:0$it") },
            offMain { dao.getChapters("book-7") })
        assertNull(offMain { dao.getBookBySlug("book-8") })
    }

    @Test
    fun insertReplacesTheBookAndChaptersWithTheSameKeys() {
        offMain { dao.insertBook(book(1, listOf(ChapterModel(0, "Old", "0:01", "/old.wav")))) }
        offMain { dao.insertBook(book(1, listOf(ChapterModel(0, "New", "0:02", "/new.wav"))).copy(title = "Renamed")) }

        assertEquals(listOf("Renamed"), dao.getRecentBooks().awaitValue { it.isNotEmpty() }.map { it.title })
        assertEquals(listOf("New"), offMain { dao.getChapters("book-1") }.map { it.title })
    }

    @Test
    fun listsFollowWritesAndHoldTheFortyNewestAndMostPopular() {
        // 17 and 45 share no factor, so it * 17 % 45 over 1..45 gives each of 0..44 exactly once,
        // with no ties. For example, 1 gives 17, 2 gives 34, 3 gives 6 and 45 gives 0.
        val books = (1..45).map { book(it).copy(views = it * 17 % 45) }
        val popular = dao.getPopularBooks()
        // Waiting for the empty list first means the next value can only come from the insert
        // below.
        popular.awaitValue { it.isEmpty() }
        offMain { dao.insertBooks(books) }

        assertEquals(books.sortedByDescending { it.views }.take(40).map { it.slug },
            popular.awaitValue { it.isNotEmpty() }.map { it.slug })
        assertEquals(books.sortedByDescending { it.catalogDate }.take(40).map { it.slug },
            dao.getRecentBooks().awaitValue { it.isNotEmpty() }.map { it.slug })
    }
}
