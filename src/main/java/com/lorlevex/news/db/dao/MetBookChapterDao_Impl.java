/*
 * Stores and reads chapter rows of the met_book_chapter table through Room, and looks them up by
 * the pair of book code and user token. The constructor builds one insert adapter and one update
 * adapter over the shared database, and each write runs one of them inside its own transaction.
 * Both reads bind their arguments into a pooled query, find column indexes by name and copy each
 * row into a new entity. They then close the cursor and release the query in a finally block.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.MetBookChapterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MetBookChapterDao_Impl implements MetBookChapterDao {
  // Database shared by both adapters and both queries; writes open transactions on it and reads
  // query it directly.
  private final RoomDatabase __db;

  // Built once with the insert SQL and the binding below, then reused by each insert call.
  private final EntityInsertionAdapter<MetBookChapterEntity> __insertionAdapterOfMetBookChapterEntity;

  private final EntityDeletionOrUpdateAdapter<MetBookChapterEntity> __updateAdapterOfMetBookChapterEntity;

  public MetBookChapterDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetBookChapterEntity = new EntityInsertionAdapter<MetBookChapterEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so the database assigns the key. OR REPLACE makes a
        // conflicting row replace the stored one instead of throwing.
        return "INSERT OR REPLACE INTO `met_book_chapter` (`id`,`book_code`,`user_token`,`chapter_id`,`chapter_name`,`chapter_link`,`download_url`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final MetBookChapterEntity value) {
        // Example: an id of 0 binds 0, nullif yields NULL and a new key is assigned; an id of 7
        // binds 7, and if row 7 exists this entity replaces it.
        stmt.bindLong(1, value.id);
        // bookCode, userToken, chapterName and chapterLink are bound with no null check. They must
        // be non-null, or binding throws.
        stmt.bindString(2, value.bookCode);
        stmt.bindString(3, value.userToken);
        // chapterId and downloadUrl are nullable. Null is stored as SQL NULL.
        if (value.chapterId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.chapterId);
        }
        stmt.bindString(5, value.chapterName);
        stmt.bindString(6, value.chapterLink);
        if (value.downloadUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.downloadUrl);
        }
      }
    };
    // Updates the row whose id equals the entity's id. With OR REPLACE, if the new values break a
    // uniqueness constraint held by another row, SQLite deletes that other row instead of failing.
    this.__updateAdapterOfMetBookChapterEntity = new EntityDeletionOrUpdateAdapter<MetBookChapterEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `met_book_chapter` SET `id` = ?,`book_code` = ?,`user_token` = ?,`chapter_id` = ?,`chapter_name` = ?,`chapter_link` = ?,`download_url` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final MetBookChapterEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.bookCode);
        stmt.bindString(3, value.userToken);
        if (value.chapterId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.chapterId);
        }
        stmt.bindString(5, value.chapterName);
        stmt.bindString(6, value.chapterLink);
        if (value.downloadUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.downloadUrl);
        }
        // The eighth parameter feeds the WHERE id, so the id is written back unchanged; an entity
        // whose id has no row updates nothing and inserts nothing.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(final MetBookChapterEntity book) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // instead of running.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMetBookChapterEntity.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MetBookChapterEntity chapterBookEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle is not passed on, so the caller cannot tell whether a
      // row matched.
      __updateAdapterOfMetBookChapterEntity.handle(chapterBookEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MetBookChapterEntity> getChapterListByCode(final String bookCode,
      final String userToken) {
    // Only rows matching both book code and user token come back; in SQLite's ascending order,
    // rows with a NULL chapter_id come before numbered ones.
    final String _sql = "SELECT * FROM met_book_chapter WHERE book_code = ? AND user_token = ? ORDER BY chapter_id ASC";
    // Query objects come from a pool sized by argument count; release in the finally returns this
    // one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookCode);
    _argIndex = 2;
    _statement.bindString(_argIndex, userToken);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop; getColumnIndexOrThrow throws if the result
      // lacks the column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookCode = CursorUtil.getColumnIndexOrThrow(_cursor, "book_code");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfChapterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_link");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      // Sized from the row count; with no matching rows the method returns an empty list, not
      // null.
      final List<MetBookChapterEntity> _result = new ArrayList<MetBookChapterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetBookChapterEntity _item;
        _item = new MetBookChapterEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.bookCode = _cursor.getString(_cursorIndexOfBookCode);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        // Checked first because reading a NULL integer with getInt gives 0, which would look like
        // a real chapter id.
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _item.chapterId = null;
        } else {
          _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        }
        _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.chapterLink = _cursor.getString(_cursorIndexOfChapterLink);
        // getString returns null for a NULL column, so the nullable URL needs no separate check.
        _item.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MetBookChapterEntity getChapterByCodeAndChapterId(final String bookCode,
      final String userToken, final int chapterId) {
    // There is no ORDER BY or LIMIT; if several rows share the three values, the first row the
    // database yields is taken.
    final String _sql = "SELECT * FROM met_book_chapter WHERE book_code = ? AND user_token = ? AND chapter_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bookCode);
    _argIndex = 2;
    _statement.bindString(_argIndex, userToken);
    _argIndex = 3;
    _statement.bindLong(_argIndex, chapterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBookCode = CursorUtil.getColumnIndexOrThrow(_cursor, "book_code");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfChapterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_link");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final MetBookChapterEntity _result;
      // When no row matches, the method returns null, so callers must handle a missing chapter.
      if(_cursor.moveToFirst()) {
        _result = new MetBookChapterEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.bookCode = _cursor.getString(_cursorIndexOfBookCode);
        _result.userToken = _cursor.getString(_cursorIndexOfUserToken);
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _result.chapterId = null;
        } else {
          _result.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        }
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.chapterLink = _cursor.getString(_cursorIndexOfChapterLink);
        _result.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because each column is read directly with getInt or getString and needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
