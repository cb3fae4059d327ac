/*
 * Binds a ChapterEntity into the five placeholders of an INSERT OR REPLACE on the ChapterEntity
 * table. BookDaoImpl.insertChapters reuses one statement from this adapter for a whole chapter
 * list.
 */
package app.book.data;

import androidx.sqlite.db.SupportSQLiteStatement;

import db.Database;
import db.InsertionAdapter;

public final class ChapterEntityInsertionAdapter extends InsertionAdapter<ChapterEntity> {
    /**
     * Casts its Object argument. Positions 1 to 5 are bookSlug, chapterIndex, title, audioUrl and
     * time, matching createQuery's column order, and all five are set on every call.
     */
    public final void bind(SupportSQLiteStatement sqliteStatement, Object obj) {
        ChapterEntity chapterEntity = (ChapterEntity) obj;
        String bookSlug = chapterEntity.bookSlug;
        if (bookSlug == null) {
            sqliteStatement.bindNull(1);
        } else {
            sqliteStatement.bindString(1, bookSlug);
        }
        sqliteStatement.bindLong(2, chapterEntity.chapterIndex);
        String title = chapterEntity.title;
        if (title == null) {
            sqliteStatement.bindNull(3);
        } else {
            sqliteStatement.bindString(3, title);
        }
        String audioUrl = chapterEntity.audioUrl;
        if (audioUrl == null) {
            sqliteStatement.bindNull(4);
        } else {
            sqliteStatement.bindString(4, audioUrl);
        }
        String time = chapterEntity.time;
        if (time == null) {
            sqliteStatement.bindNull(5);
        } else {
            sqliteStatement.bindString(5, time);
        }
    }

    @Override
    public final String createQuery() {
        // A chapter that conflicts on a unique key replaces the stored row, so inserting a book's
        // chapters again overwrites them in place.
        return "INSERT OR REPLACE INTO `ChapterEntity` (`bookSlug`,`chapterIndex`,`title`,`audioUrl`,`time`) VALUES (?,?,?,?,?)";
    }

    public ChapterEntityInsertionAdapter(Database database) {
        super(database);
    }
}
