/*
 * Implements the book database at schema version 1: it creates, validates and empties the met_book
 * and met_book_chapter tables, and hands out one lazily built DAO of each kind. createOpenHelper
 * wires a RoomOpenHelper delegate into the configured SQLite helper factory. That helper calls
 * createAllTables on a new file and onValidateSchema when the schema is checked. It then calls
 * onOpen, which stores the handle and starts invalidation tracking before user callbacks run. The
 * invalidation tracker watches both tables, so writes through either DAO notify observers of
 * either table.
 */
package com.lorlevex.news.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorlevex.news.db.dao.MetBookChapterDao;
import com.lorlevex.news.db.dao.MetBookChapterDao_Impl;
import com.lorlevex.news.db.dao.MetBookDao;
import com.lorlevex.news.db.dao.MetBookDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class METDatabase_Impl extends METDatabase {
  // Volatile so the unlocked null check in metBookDao sees a fully built instance; it stays null
  // until first requested.
  private volatile MetBookDao _metBookDao;

  private volatile MetBookChapterDao _metBookChapterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is declared here. Of the two hash strings passed at the end, the first is
    // the identity hash the helper compares with the one stored in room_master_table to detect a
    // schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL, so every other column may hold null; AUTOINCREMENT stops SQLite
        // from reusing ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `met_book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_token` TEXT, `book_name` TEXT, `book_code` TEXT, `logo_url` TEXT, `curr_chapter` INTEGER, `curr_time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `met_book_chapter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_code` TEXT, `user_token` TEXT, `chapter_id` INTEGER, `chapter_name` TEXT, `chapter_link` TEXT, `download_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash given to RoomOpenHelper below, or the
        // next open reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8faaace9ec9da84dda59bfb40e8b56c1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables, not room_master_table, then tells every registered
        // callback about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `met_book`");
        _db.execSQL("DROP TABLE IF EXISTS `met_book_chapter`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracking starts and callbacks run, so anything they trigger
        // through the base class already has an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's full-text search sync triggers before a migration starts.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null, primary-key position, default and origin. For
        // example, id is ("INTEGER", true, 1) while every other column is (false, 0), matching the
        // CREATE statements above.
        final HashMap<String, TableInfo.Column> _columnsMetBook = new HashMap<String, TableInfo.Column>(7);
        _columnsMetBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("user_token", new TableInfo.Column("user_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("book_name", new TableInfo.Column("book_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("book_code", new TableInfo.Column("book_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("curr_chapter", new TableInfo.Column("curr_chapter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBook.put("curr_time", new TableInfo.Column("curr_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetBook = new TableInfo("met_book", _columnsMetBook, _foreignKeysMetBook, _indicesMetBook);
        final TableInfo _existingMetBook = TableInfo.read(_db, "met_book");
        // Any difference in column type, nullability, key position, foreign keys or indices fails
        // here. The returned message carries both shapes, and met_book_chapter is then not checked
        // at all.
        if (! _infoMetBook.equals(_existingMetBook)) {
          return new RoomOpenHelper.ValidationResult(false, "met_book(com.lorlevex.news.db.entities.MetBookEntity).\n"
                  + " Expected:\n" + _infoMetBook + "\n"
                  + " Found:\n" + _existingMetBook);
        }
        // Same check for the chapter table; the expected shape must be kept in step with its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMetBookChapter = new HashMap<String, TableInfo.Column>(7);
        _columnsMetBookChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("book_code", new TableInfo.Column("book_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("user_token", new TableInfo.Column("user_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("chapter_link", new TableInfo.Column("chapter_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetBookChapter.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetBookChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetBookChapter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetBookChapter = new TableInfo("met_book_chapter", _columnsMetBookChapter, _foreignKeysMetBookChapter, _indicesMetBookChapter);
        final TableInfo _existingMetBookChapter = TableInfo.read(_db, "met_book_chapter");
        if (! _infoMetBookChapter.equals(_existingMetBookChapter)) {
          return new RoomOpenHelper.ValidationResult(false, "met_book_chapter(com.lorlevex.news.db.entities.MetBookChapterEntity).\n"
                  + " Expected:\n" + _infoMetBookChapter + "\n"
                  + " Found:\n" + _existingMetBookChapter);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8faaace9ec9da84dda59bfb40e8b56c1", "58d32ee182a0b0e0e71fba4f9788e8c1");
    // The name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views, so both maps are empty and only the two named
    // tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "met_book","met_book_chapter");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless the builder allowed main-thread queries, since
    // deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `met_book`");
      _db.execSQL("DELETE FROM `met_book_chapter`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if a delete throws. A full WAL checkpoint moves the logged deletes
      // into the main file, and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so
      // it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so the base class
    // can check they were supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MetBookDao.class, MetBookDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MetBookChapterDao.class, MetBookChapterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto-migrations, so both this set and the list below are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public MetBookDao metBookDao() {
    // Double-checked locking: the unlocked read returns the cached DAO once it is built, and the
    // second check under the lock stops two threads from each creating one.
    if (_metBookDao != null) {
      return _metBookDao;
    } else {
      synchronized(this) {
        if(_metBookDao == null) {
          _metBookDao = new MetBookDao_Impl(this);
        }
        return _metBookDao;
      }
    }
  }

  @Override
  public MetBookChapterDao metBookChapterDao() {
    // Same pattern as metBookDao, sharing the instance lock, so both DAOs are built at most once
    // per database object.
    if (_metBookChapterDao != null) {
      return _metBookChapterDao;
    } else {
      synchronized(this) {
        if(_metBookChapterDao == null) {
          _metBookChapterDao = new MetBookChapterDao_Impl(this);
        }
        return _metBookChapterDao;
      }
    }
  }
}
