/*
 * Implements a Room database with two tables, BookEntity and ChapterEntity, at schema version 1.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the tables, validates the on-disk
 * schema against expected TableInfo, and forwards create, open and destructive-migration events to
 * the registered callbacks. The open callback stores the opened database and starts invalidation
 * tracking, which watches both tables. clearAllTables deletes all rows in one transaction, then
 * checkpoints and vacuums. bookDao lazily builds a single BookDaoImpl shared by all callers.
 */
package com.drabelio.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.book.data.BookDao;
import app.book.data.BookDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each table's schema is written twice: as SQL in createAllTables and as the expected TableInfo in
 * onValidateSchema. A change to either table must be made in both places.
 */
public final class PineDatabase_Impl extends PineDatabase {
  /**
   * Volatile so that the unlocked read in bookDao sees a fully built instance published by another
   * thread.
   */
  public volatile BookDaoImpl dao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; the hash string passed after the
    // delegate must equal the one written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase db) {
        final SupportSQLiteDatabase _db = db;
        // Column names, types, NOT NULL flags and key order here must match the TableInfo built in
        // onValidateSchema, or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookEntity` (`slug` TEXT NOT NULL, `title` TEXT NOT NULL, `cover` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `time` TEXT NOT NULL, `genres` TEXT NOT NULL, `authorSlug` TEXT NOT NULL, `authorTitle` TEXT NOT NULL, `numChapters` INTEGER NOT NULL, `catalogDate` TEXT NOT NULL, `currentChapterIndex` INTEGER NOT NULL, `currentPositionMs` INTEGER NOT NULL, `popularScore` INTEGER NOT NULL, PRIMARY KEY(`slug`))");
        // The index name, columns and order must match the Index checked in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BookEntity_catalogDate_popularScore` ON `BookEntity` (`catalogDate`, `popularScore`)");
        // The primary key order (bookSlug, then chapterIndex) must match key positions 1 and 2
        // given for these columns in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChapterEntity` (`bookSlug` TEXT NOT NULL, `chapterIndex` INTEGER NOT NULL, `title` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, `time` TEXT NOT NULL, PRIMARY KEY(`bookSlug`, `chapterIndex`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row holding the identity hash that
        // RoomOpenHelper compares with its own hash when the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c82a57e6b2e0b45f0bd58db062d6721')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `BookEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ChapterEntity`");
        // mCallbacks is null when no callbacks were registered, so every callback loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up and before callbacks
        // run, so both see the opened instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsBookEntity = new HashMap<String, TableInfo.Column>(13);
        // The fourth argument is the column's position in the primary key: 1 for slug, 0 for every
        // column outside the key.
        _columnsBookEntity.put("slug", new TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("genres", new TableInfo.Column("genres", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("authorSlug", new TableInfo.Column("authorSlug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("authorTitle", new TableInfo.Column("authorTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("numChapters", new TableInfo.Column("numChapters", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("catalogDate", new TableInfo.Column("catalogDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("currentChapterIndex", new TableInfo.Column("currentChapterIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("currentPositionMs", new TableInfo.Column("currentPositionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookEntity.put("popularScore", new TableInfo.Column("popularScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookEntity = new HashSet<TableInfo.Index>(1);
        // A non-unique index over catalogDate then popularScore, both ascending, matching the
        // CREATE INDEX statement.
        _indicesBookEntity.add(new TableInfo.Index("index_BookEntity_catalogDate_popularScore", false, Arrays.asList("catalogDate", "popularScore"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoBookEntity = new TableInfo("BookEntity", _columnsBookEntity, _foreignKeysBookEntity, _indicesBookEntity);
        // TableInfo.read reads the table as it exists on disk; equals compares columns, foreign
        // keys and indices together.
        final TableInfo _existingBookEntity = TableInfo.read(db, "BookEntity");
        if (! _infoBookEntity.equals(_existingBookEntity)) {
          // A false result stops validation at the first mismatching table and reports expected
          // and found schemas in the message.
          return new RoomOpenHelper.ValidationResult(false, "BookEntity(com.drabelio.database.BookEntity).\n"
                  + " Expected:\n" + _infoBookEntity + "\n"
                  + " Found:\n" + _existingBookEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsChapterEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsChapterEntity.put("bookSlug", new TableInfo.Column("bookSlug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2 places chapterIndex after bookSlug in the composite primary key.
        _columnsChapterEntity.put("chapterIndex", new TableInfo.Column("chapterIndex", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterEntity.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterEntity.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterEntity = new TableInfo("ChapterEntity", _columnsChapterEntity, _foreignKeysChapterEntity, _indicesChapterEntity);
        final TableInfo _existingChapterEntity = TableInfo.read(db, "ChapterEntity");
        if (! _infoChapterEntity.equals(_existingChapterEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ChapterEntity(com.drabelio.database.ChapterEntity).\n"
                  + " Expected:\n" + _infoChapterEntity + "\n"
                  + " Found:\n" + _existingChapterEntity);
        }
        // Reached only when both tables match their expected TableInfo.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0c82a57e6b2e0b45f0bd58db062d6721");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context fails here before any helper is created; a null name is passed through, which
    // SupportSQLiteOpenHelper treats as an in-memory database.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction; if either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BookEntity`");
      _db.execSQL("DELETE FROM `ChapterEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after success or failure; the full WAL checkpoint writes pending pages
      // into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while still inside an enclosing transaction, because SQLite rejects
      // VACUUM inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // BookDao is registered with an empty converter list, so it requires no type converters.
    _typeConvertersMap.put(BookDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; only the two entity tables are tracked for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookEntity", "ChapterEntity");
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list: this database defines no automatic migrations.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final BookDao bookDao() {
    // Fast path without locking; the synchronized block re-checks so that concurrent first calls
    // still create exactly one instance.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new BookDaoImpl(this);
        }
        return dao;
      }
    }
  }
}
