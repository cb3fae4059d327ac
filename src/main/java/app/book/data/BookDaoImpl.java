/*
 * Implements the book store with hand-written SQL over the database, mapping cursor rows into
 * immutable BookEntity and ChapterEntity objects. The two list reads return LiveData made by the
 * database's invalidation tracker, which reruns the query callable whenever the BookEntity table
 * changes. The slug and chapter reads run once, synchronously, on the calling thread. Writes go
 * through two insertion adapters built on the same database. insertBooks calls insertBook, which
 * calls insertBookEntity and then insertChapters, and each level opens its own transaction inside
 * the caller's, so a whole batch runs inside one outer transaction.
 */
package app.book.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabelio.network.BookModel;

import db.Database;

import dbutil.CursorColumns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import app.network.api.BookModelMapper;

import util.Checks;

public final class BookDaoImpl implements BookDao {

    /**
     * Shared by every query and by both adapters; every transaction in this class is begun and
     * ended on it.
     */
    public final Database database;

    /**
     * Supplies the pooled INSERT OR REPLACE statement for book rows; each acquire is paired with a
     * release in a finally block.
     */
    public final BookEntityInsertionAdapter bookEntityInsertionAdapter;

    /**
     * Supplies the pooled chapter insert statement; insertChapters acquires it once and reuses it
     * for a whole list.
     */
    public final ChapterEntityInsertionAdapter chapterEntityInsertionAdapter;

    @Override
    public final LiveData<List<BookEntity>> getPopularBooks() {
        // The query takes no parameters (count 0) and sorts by popularScore, highest first, so
        // with 50 stored books only the top 40 are emitted. This one query object is reused by
        // every rerun of the callable below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookEntity ORDER BY popularScore DESC LIMIT 40", 0);
        // The table list tells the tracker which writes should rerun call(). Inserts through
        // insertBook or insertBooks write BookEntity, so they produce a fresh list.
        return this.database.invalidationTracker.createLiveData(new String[]{"BookEntity"}, new Callable<List<BookEntity>>() {
            @Override
            public final List<BookEntity> call() {
                String slug;
                String title;
                String cover;
                String thumbnail;
                String time;
                String genres;
                String authorSlug;
                String authorTitle;
                Database database = BookDaoImpl.this.database;
                RoomSQLiteQuery sqlQuery = query;
                // Each rerun opens a new cursor, and the finally block closes it even if
                // converting a row throws.
                Cursor cursorQuery = database.query(sqlQuery);
                try {
                    // Column positions are looked up by name on each rerun rather than assumed, so
                    // the column order of SELECT * does not matter.
                    int slugIndex = CursorColumns.getColumnIndex(cursorQuery, "slug");
                    int titleIndex = CursorColumns.getColumnIndex(cursorQuery, "title");
                    int coverIndex = CursorColumns.getColumnIndex(cursorQuery, "cover");
                    int thumbnailIndex = CursorColumns.getColumnIndex(cursorQuery, "thumbnail");
                    int timeIndex = CursorColumns.getColumnIndex(cursorQuery, "time");
                    int genresIndex = CursorColumns.getColumnIndex(cursorQuery, "genres");
                    int authorSlugIndex = CursorColumns.getColumnIndex(cursorQuery, "authorSlug");
                    int authorTitleIndex = CursorColumns.getColumnIndex(cursorQuery, "authorTitle");
                    int numChaptersIndex = CursorColumns.getColumnIndex(cursorQuery, "numChapters");
                    int catalogDateIndex = CursorColumns.getColumnIndex(cursorQuery, "catalogDate");
                    int currentChapterIndexIndex = CursorColumns.getColumnIndex(cursorQuery, "currentChapterIndex");
                    int currentPositionMsIndex = CursorColumns.getColumnIndex(cursorQuery, "currentPositionMs");
                    int popularScoreIndex = CursorColumns.getColumnIndex(cursorQuery, "popularScore");
                    // Initial capacity is the row count, which the LIMIT caps at 40.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // Each text column becomes null on SQL NULL, and that null is then passed
                        // to BookEntity's constructor, which runs Checks.checkNotNull on every
                        // String argument.
                        if (cursorQuery.isNull(slugIndex)) {
                            slug = null;
                        } else {
                            slug = cursorQuery.getString(slugIndex);
                        }
                        if (cursorQuery.isNull(titleIndex)) {
                            title = null;
                        } else {
                            title = cursorQuery.getString(titleIndex);
                        }
                        if (cursorQuery.isNull(coverIndex)) {
                            cover = null;
                        } else {
                            cover = cursorQuery.getString(coverIndex);
                        }
                        if (cursorQuery.isNull(thumbnailIndex)) {
                            thumbnail = null;
                        } else {
                            thumbnail = cursorQuery.getString(thumbnailIndex);
                        }
                        if (cursorQuery.isNull(timeIndex)) {
                            time = null;
                        } else {
                            time = cursorQuery.getString(timeIndex);
                        }
                        if (cursorQuery.isNull(genresIndex)) {
                            genres = null;
                        } else {
                            genres = cursorQuery.getString(genresIndex);
                        }
                        if (cursorQuery.isNull(authorSlugIndex)) {
                            authorSlug = null;
                        } else {
                            authorSlug = cursorQuery.getString(authorSlugIndex);
                        }
                        if (cursorQuery.isNull(authorTitleIndex)) {
                            authorTitle = null;
                        } else {
                            authorTitle = cursorQuery.getString(authorTitleIndex);
                        }
                        // Numeric columns are read with no null test: numChapters,
                        // currentChapterIndex and popularScore as int, and currentPositionMs as
                        // long.
                        int numChapters = cursorQuery.getInt(numChaptersIndex);
                        String catalogDate = cursorQuery.isNull(catalogDateIndex) ? null : cursorQuery.getString(catalogDateIndex);
                        int currentChapterIndex = cursorQuery.getInt(currentChapterIndexIndex);
                        long currentPositionMs = cursorQuery.getLong(currentPositionMsIndex);
                        int popularScore = cursorQuery.getInt(popularScoreIndex);
                        arrayList.add(new BookEntity(slug, title, cover, thumbnail, time, genres, authorSlug, authorTitle, numChapters, catalogDate, currentChapterIndex, currentPositionMs, popularScore));
                    }
                    // An empty table gives an empty list, not null.
                    return arrayList;
                } finally {
                    cursorQuery.close();
                }
            }

            @Override
            public final void finalize() {
                // The pooled query must outlive every rerun of call(), so it is released only when
                // this callable is finalized by the garbage collector.
                query.release();
            }
        });
    }

    @Override
    public final BookEntity getBookBySlug(String slug) {
        BookEntity bookEntity;
        // LIMIT 1 means at most one row is mapped, even if several rows share the slug.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookEntity WHERE slug = ? LIMIT 1", 1);
        // A null slug binds SQL NULL, and slug = NULL is never true in SQL, so getBookBySlug(null)
        // returns null.
        if (slug == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, slug);
        }
        // Unlike the LiveData reads, this query runs on the caller's thread, and the database's
        // main-thread assertion is made before the cursor opens.
        this.database.assertNotMainThread();
        Cursor cursorQuery = this.database.query(query);
        try {
            int slugIndex = CursorColumns.getColumnIndex(cursorQuery, "slug");
            int titleIndex = CursorColumns.getColumnIndex(cursorQuery, "title");
            int coverIndex = CursorColumns.getColumnIndex(cursorQuery, "cover");
            int thumbnailIndex = CursorColumns.getColumnIndex(cursorQuery, "thumbnail");
            int timeIndex = CursorColumns.getColumnIndex(cursorQuery, "time");
            int genresIndex = CursorColumns.getColumnIndex(cursorQuery, "genres");
            int authorSlugIndex = CursorColumns.getColumnIndex(cursorQuery, "authorSlug");
            int authorTitleIndex = CursorColumns.getColumnIndex(cursorQuery, "authorTitle");
            int numChaptersIndex = CursorColumns.getColumnIndex(cursorQuery, "numChapters");
            int catalogDateIndex = CursorColumns.getColumnIndex(cursorQuery, "catalogDate");
            int currentChapterIndexIndex = CursorColumns.getColumnIndex(cursorQuery, "currentChapterIndex");
            int currentPositionMsIndex = CursorColumns.getColumnIndex(cursorQuery, "currentPositionMs");
            int popularScoreIndex = CursorColumns.getColumnIndex(cursorQuery, "popularScore");
            // moveToFirst is false when nothing matches, so a missing slug gives null rather than
            // an exception.
            if (cursorQuery.moveToFirst()) {
                bookEntity = new BookEntity(cursorQuery.isNull(slugIndex) ? null : cursorQuery.getString(slugIndex), cursorQuery.isNull(titleIndex) ? null : cursorQuery.getString(titleIndex), cursorQuery.isNull(coverIndex) ? null : cursorQuery.getString(coverIndex), cursorQuery.isNull(thumbnailIndex) ? null : cursorQuery.getString(thumbnailIndex), cursorQuery.isNull(timeIndex) ? null : cursorQuery.getString(timeIndex), cursorQuery.isNull(genresIndex) ? null : cursorQuery.getString(genresIndex), cursorQuery.isNull(authorSlugIndex) ? null : cursorQuery.getString(authorSlugIndex), cursorQuery.isNull(authorTitleIndex) ? null : cursorQuery.getString(authorTitleIndex), cursorQuery.getInt(numChaptersIndex), cursorQuery.isNull(catalogDateIndex) ? null : cursorQuery.getString(catalogDateIndex), cursorQuery.getInt(currentChapterIndexIndex), cursorQuery.getLong(currentPositionMsIndex), cursorQuery.getInt(popularScoreIndex));
            } else {
                bookEntity = null;
            }
            return bookEntity;
        } finally {
            // Both the cursor and the pooled query are released here because this query is used
            // only once, unlike the LiveData queries.
            cursorQuery.close();
            query.release();
        }
    }

    @Override
    public final void insertBook(final BookModel bookModel) {
        // The transaction opens before the null check and the mapping, so if either throws, the
        // finally block ends it without setTransactionSuccessful having run.
        this.database.beginTransaction();
        try {
            Checks.checkNotNull(bookModel, "book");
            // The book row is written before its chapter rows, and both helpers open nested
            // transactions on the same database.
            insertBookEntity(BookModelMapper.asBookEntity(bookModel));
            insertChapters(BookModelMapper.asChapterEntities(bookModel));
            // Marked successful only after both writes have returned.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final LiveData<List<BookEntity>> getRecentBooks() {
        // Same mapping as getPopularBooks, but ordered by catalogDate descending. catalogDate is
        // stored as text, so rows are ordered by text comparison of that column.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BookEntity ORDER BY catalogDate DESC LIMIT 40", 0);
        // Listens to the same BookEntity table as the popular list, so any book insert refreshes
        // both lists.
        return this.database.invalidationTracker.createLiveData(new String[]{"BookEntity"}, new Callable<List<BookEntity>>() {
            @Override
            public final List<BookEntity> call() {
                String slug;
                String title;
                String cover;
                String thumbnail;
                String time;
                String genres;
                String authorSlug;
                String authorTitle;
                Database database = BookDaoImpl.this.database;
                RoomSQLiteQuery sqlQuery = query;
                Cursor cursorQuery = database.query(sqlQuery);
                try {
                    int slugIndex = CursorColumns.getColumnIndex(cursorQuery, "slug");
                    int titleIndex = CursorColumns.getColumnIndex(cursorQuery, "title");
                    int coverIndex = CursorColumns.getColumnIndex(cursorQuery, "cover");
                    int thumbnailIndex = CursorColumns.getColumnIndex(cursorQuery, "thumbnail");
                    int timeIndex = CursorColumns.getColumnIndex(cursorQuery, "time");
                    int genresIndex = CursorColumns.getColumnIndex(cursorQuery, "genres");
                    int authorSlugIndex = CursorColumns.getColumnIndex(cursorQuery, "authorSlug");
                    int authorTitleIndex = CursorColumns.getColumnIndex(cursorQuery, "authorTitle");
                    int numChaptersIndex = CursorColumns.getColumnIndex(cursorQuery, "numChapters");
                    int catalogDateIndex = CursorColumns.getColumnIndex(cursorQuery, "catalogDate");
                    int currentChapterIndexIndex = CursorColumns.getColumnIndex(cursorQuery, "currentChapterIndex");
                    int currentPositionMsIndex = CursorColumns.getColumnIndex(cursorQuery, "currentPositionMs");
                    int popularScoreIndex = CursorColumns.getColumnIndex(cursorQuery, "popularScore");
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        if (cursorQuery.isNull(slugIndex)) {
                            slug = null;
                        } else {
                            slug = cursorQuery.getString(slugIndex);
                        }
                        if (cursorQuery.isNull(titleIndex)) {
                            title = null;
                        } else {
                            title = cursorQuery.getString(titleIndex);
                        }
                        if (cursorQuery.isNull(coverIndex)) {
                            cover = null;
                        } else {
                            cover = cursorQuery.getString(coverIndex);
                        }
                        if (cursorQuery.isNull(thumbnailIndex)) {
                            thumbnail = null;
                        } else {
                            thumbnail = cursorQuery.getString(thumbnailIndex);
                        }
                        if (cursorQuery.isNull(timeIndex)) {
                            time = null;
                        } else {
                            time = cursorQuery.getString(timeIndex);
                        }
                        if (cursorQuery.isNull(genresIndex)) {
                            genres = null;
                        } else {
                            genres = cursorQuery.getString(genresIndex);
                        }
                        if (cursorQuery.isNull(authorSlugIndex)) {
                            authorSlug = null;
                        } else {
                            authorSlug = cursorQuery.getString(authorSlugIndex);
                        }
                        if (cursorQuery.isNull(authorTitleIndex)) {
                            authorTitle = null;
                        } else {
                            authorTitle = cursorQuery.getString(authorTitleIndex);
                        }
                        int numChapters = cursorQuery.getInt(numChaptersIndex);
                        // catalogDate is read as text, the same column this query sorts on.
                        String catalogDate = cursorQuery.isNull(catalogDateIndex) ? null : cursorQuery.getString(catalogDateIndex);
                        int currentChapterIndex = cursorQuery.getInt(currentChapterIndexIndex);
                        long currentPositionMs = cursorQuery.getLong(currentPositionMsIndex);
                        int popularScore = cursorQuery.getInt(popularScoreIndex);
                        arrayList.add(new BookEntity(slug, title, cover, thumbnail, time, genres, authorSlug, authorTitle, numChapters, catalogDate, currentChapterIndex, currentPositionMs, popularScore));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                }
            }

            @Override
            public final void finalize() {
                // Released on finalization for the same reason as in getPopularBooks.
                query.release();
            }
        });
    }

    @Override
    public final void insertBooks(List<BookModel> list) {
        // One outer transaction wraps the whole loop, and each insertBook transaction nests inside
        // it. For three books, the rows for all three books and their chapters are written before
        // the single outer endTransaction.
        this.database.beginTransaction();
        try {
            // The list goes through Checks.checkNotNull before iteration. An empty list skips the
            // loop and still marks the transaction successful.
            Checks.checkNotNull(list, "books");
            Iterator<BookModel> it = list.iterator();
            while (it.hasNext()) {
                // Books are inserted in list order. Because the rows are INSERT OR REPLACE, a
                // later entry that conflicts on a unique key overwrites an earlier one from the
                // same batch.
                insertBook(it.next());
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<ChapterEntity> getChapters(String bookSlug) {
        // Chapters come back in ascending chapterIndex order; stored indexes 2, 0 and 1 are
        // returned as 0, 1, 2.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ChapterEntity WHERE bookSlug = ? ORDER BY chapterIndex", 1);
        // A null bookSlug binds NULL, and bookSlug = NULL matches no row, so the result is an
        // empty list.
        if (bookSlug == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, bookSlug);
        }
        this.database.assertNotMainThread();
        Cursor cursorQuery = this.database.query(query);
        try {
            int bookSlugIndex = CursorColumns.getColumnIndex(cursorQuery, "bookSlug");
            int chapterIndexIndex = CursorColumns.getColumnIndex(cursorQuery, "chapterIndex");
            int titleIndex = CursorColumns.getColumnIndex(cursorQuery, "title");
            int audioUrlIndex = CursorColumns.getColumnIndex(cursorQuery, "audioUrl");
            int timeIndex = CursorColumns.getColumnIndex(cursorQuery, "time");
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // title, audioUrl and time become null on SQL NULL and go to ChapterEntity's
                // constructor, which runs Checks.checkNotNull on each. chapterIndex is read with
                // getInt and no null test.
                arrayList.add(new ChapterEntity(cursorQuery.isNull(bookSlugIndex) ? null : cursorQuery.getString(bookSlugIndex), cursorQuery.getInt(chapterIndexIndex), cursorQuery.isNull(titleIndex) ? null : cursorQuery.getString(titleIndex), cursorQuery.isNull(audioUrlIndex) ? null : cursorQuery.getString(audioUrlIndex), cursorQuery.isNull(timeIndex) ? null : cursorQuery.getString(timeIndex)));
            }
            // A book with no chapter rows gives an empty list.
            return arrayList;
        } finally {
            cursorQuery.close();
            query.release();
        }
    }

    /**
     * Writes one book row with the adapter's pooled statement, asserting first that it is not on
     * the main thread. When called from insertBook, its transaction is nested in insertBook's.
     */
    public final void insertBookEntity(BookEntity bookEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            BookEntityInsertionAdapter adapter = this.bookEntityInsertionAdapter;
            // The inner finally returns the statement to the adapter even if bind or executeInsert
            // throws.
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, bookEntity);
                // INSERT OR REPLACE deletes any row that conflicts on a unique key and writes this
                // one in its place, so reinserting a book overwrites saved fields such as
                // currentPositionMs with whatever this entity holds.
                statement.executeInsert();
            } finally {
                adapter.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts every chapter with one reused statement, rebinding it for each item. bind sets all
     * five parameters every time, so no value carries over from the previous chapter.
     */
    public final void insertChapters(List<ChapterEntity> list) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            ChapterEntityInsertionAdapter adapter = this.chapterEntityInsertionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                // A null list throws NullPointerException here and leaves the transaction
                // unmarked. An empty list executes nothing but still commits.
                Iterator<ChapterEntity> it = list.iterator();
                while (it.hasNext()) {
                    adapter.bind(statement, it.next());
                    statement.executeInsert();
                }
            } finally {
                adapter.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Both adapters are built on the same database as the queries, so their statements run inside
     * the transactions begun in this class.
     */
    public BookDaoImpl(Database database) {
        this.database = database;
        this.bookEntityInsertionAdapter = new BookEntityInsertionAdapter(database);
        this.chapterEntityInsertionAdapter = new ChapterEntityInsertionAdapter(database);
    }
}
