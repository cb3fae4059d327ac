/*
 * Binds a BookEntity into the thirteen placeholders of an INSERT OR REPLACE on the BookEntity
 * table. The base InsertionAdapter supplies the statement that BookDaoImpl acquires, binds,
 * executes and releases.
 */
package app.book.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import db.Database;
import db.InsertionAdapter;

public final class BookEntityInsertionAdapter extends InsertionAdapter<BookEntity> {
    /**
     * Takes Object and casts it, so any argument that is not a BookEntity throws
     * ClassCastException. Positions are 1-based and must match the column list in createQuery,
     * from slug at 1 to popularScore at 13.
     */
    public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {
        BookEntity bookEntity = (BookEntity) obj;
        String slug = bookEntity.slug;
        // A null String binds SQL NULL instead of calling bindString.
        if (slug == null) {
            sqliteStatement.bindNull(1);
        } else {
            sqliteStatement.bindString(1, slug);
        }
        String title = bookEntity.title;
        if (title == null) {
            sqliteStatement.bindNull(2);
        } else {
            sqliteStatement.bindString(2, title);
        }
        String cover = bookEntity.cover;
        if (cover == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindString(3, cover);
        }
        String thumbnail = bookEntity.thumbnail;
        if (thumbnail == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, thumbnail);
        }
        String time = bookEntity.time;
        if (time == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindString(5, time);
        }
        String genres = bookEntity.genres;
        if (genres == null) {
            sqliteStatement.bindNull(6);
        } else {
            sqliteStatement.bindString(6, genres);
        }
        String authorSlug = bookEntity.authorSlug;
        if (authorSlug == null) {
            sqliteStatement.bindNull(7);
        } else {
            sqliteStatement.bindString(7, authorSlug);
        }
        String authorTitle = bookEntity.authorTitle;
        if (authorTitle == null) {
            sqliteStatement.bindNull(8);
        } else {
            sqliteStatement.bindString(8, authorTitle);
        }
        // int and long fields are all bound with bindLong, and int values widen without loss.
        sqliteStatement.bindLong(9, bookEntity.numChapters);
        String catalogDate = bookEntity.catalogDate;
        if (catalogDate == null) {
            sqliteStatement.bindNull(10);
        } else {
            sqliteStatement.bindString(10, catalogDate);
        }
        sqliteStatement.bindLong(11, bookEntity.currentChapterIndex);
        sqliteStatement.bindLong(12, bookEntity.currentPositionMs);
        sqliteStatement.bindLong(13, bookEntity.popularScore);
    }

    @Override
    public final String createQuery() {
        // A conflict on a unique key becomes a delete followed by an insert, so writing a book
        // that already exists replaces the whole row instead of failing.
        return "INSERT OR REPLACE INTO `BookEntity` (`slug`,`title`,`cover`,`thumbnail`,`time`,`genres`,`authorSlug`,`authorTitle`,`numChapters`,`catalogDate`,`currentChapterIndex`,`currentPositionMs`,`popularScore`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public BookEntityInsertionAdapter(Database database) {
        super(database);
    }
}
