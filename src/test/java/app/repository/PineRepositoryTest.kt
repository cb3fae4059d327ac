/*
 * Checks PineRepository against the local catalog server and PineDatabase. Each refresh or getBook
 * call must store what the server answers and return SUCCESS. It must return ERROR and write
 * nothing when the server is down. getBook falls back to rows already in Room.
 */
package app.repository

import app.book.data.awaitValue
import app.book.data.offMain
import app.network.api.ApiClient
import catalog.CatalogServer
import com.drabelio.database.PineDatabase
import com.drabelio.network.BookModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PineRepositoryTest {
    /**
     * JUnit builds a fresh instance for each test, so each test starts its own server. tearDown
     * stops it.
     */
    private val server = CatalogServer.start(0)
    private val database = PineDatabase.getDatabase(RuntimeEnvironment.getApplication())
    private val repository = PineRepository(database)

    @Before
    fun setUp() {
        ApiClient.baseUrl = server.baseUrl()
        offMain { database.clearAllTables() }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun refreshStoresWhatTheServerAnswers() = runBlocking {
        // The list fetched straight from the API is the expected value for what the repository
        // stores and then reads back.
        val newest = ApiClient.apiWrapper.getNewBooks()
        assertEquals(ResourceStatus.SUCCESS, repository.refreshNewBooks())
        val shown = repository.newBooks.awaitValue { it.isNotEmpty() }
        // List answers carry no chapter_list: the default empty list holds.
        assertEquals(newest, shown)
        assertTrue(shown.all { it.authorTitle.isNotEmpty() && it.catalogDate.isNotEmpty() })

        // Emptying the tables between the two halves means the popular list can only pass from
        // rows written by refreshPopularBooks.
        offMain { database.clearAllTables() }
        val popular = ApiClient.apiWrapper.getPopularBooks()
        assertEquals(ResourceStatus.SUCCESS, repository.refreshPopularBooks())
        assertEquals(popular, repository.popularBooks.awaitValue { it.isNotEmpty() })
    }

    @Test
    fun refreshAgainstAStoppedServerGivesErrorAndWritesNothing() = runBlocking {
        server.stop()
        assertEquals(ResourceStatus.ERROR, repository.refreshNewBooks())
        assertEquals(ResourceStatus.ERROR, repository.refreshPopularBooks())
        // A check that accepts anything takes the first value delivered. Since both refreshes
        // failed, that value is an empty list.
        assertEquals(emptyList<BookModel>(), repository.newBooks.awaitValue { true })
    }

    @Test
    fun getBookFetchesAndStoresThenLoadsFromRoomElseFails() = runBlocking {
        val book = ApiClient.apiWrapper.getBooks("moby-dick").single()
        assertTrue(book.chapterList.isNotEmpty())
        assertEquals(DataResource<BookModel?>(null, ResourceStatus.ERROR), repository.getBook("no-such-book"))

        assertEquals(DataResource<BookModel?>(book, ResourceStatus.SUCCESS), repository.getBook("moby-dick"))
        assertEquals(book.chapterList.map { it.audioUrl }, offMain { database.bookDao().getChapters("moby-dick") }.map { it.audioUrl })
        server.stop()
        // With the server stopped, the book can only come from the rows stored by the call above.
        // frankenstein was never stored, so it fails.
        assertEquals(DataResource<BookModel?>(book, ResourceStatus.SUCCESS), repository.getBook("moby-dick"))
        assertEquals(DataResource<BookModel?>(null, ResourceStatus.ERROR), repository.getBook("frankenstein"))
    }
}
