/*
 * Writes and reads rows of the met_book table through Room. The constructor creates one insert
 * adapter and one update adapter over the shared database. Insert and update each run an adapter
 * inside a transaction, which rolls back if the statement throws. The three reads differ only in
 * their WHERE clause: each binds its arguments into a pooled query, finds column indexes by name
 * and copies rows into new entities. Each then closes the cursor and releases the query in a
 * finally block.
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

import com.lorlevex.news.db.entities.MetBookEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MetBookDao_Impl implements MetBookDao {
  // Database shared by the adapters and every query in this class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MetBookEntity> __insertionAdapterOfMetBookEntity;

  private final EntityDeletionOrUpdateAdapter<MetBookEntity> __updateAdapterOfMetBookEntity;

  public MetBookDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Unlike the chapter insert, conflicts abort here. nullif still turns an id of 0 into NULL so
    // a new key is assigned, but inserting an entity whose id already exists throws a constraint
    // error, and the transaction rolls back.
    this.__insertionAdapterOfMetBookEntity = new EntityInsertionAdapter<MetBookEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `met_book` (`id`,`user_token`,`book_name`,`book_code`,`logo_url`,`curr_chapter`,`curr_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MetBookEntity value) {
        stmt.bindLong(1, value.id);
        // userToken, bookName, bookCode and logoUrl are bound with no null check, so each must be
        // non-null or binding throws.
        stmt.bindString(2, value.userToken);
        stmt.bindString(3, value.bookName);
        stmt.bindString(4, value.bookCode);
        stmt.bindString(5, value.logoUrl);
        // currChapter and currTime are nullable Integers; null is stored as SQL NULL rather than
        // 0.
        if (value.currChapter == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.currChapter);
        }
        if (value.currTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.currTime);
        }
      }
    };
    // Rewrites every column of the row whose id matches. OR REPLACE lets SQLite delete another row
    // that would otherwise break a uniqueness constraint, instead of failing the update.
    this.__updateAdapterOfMetBookEntity = new EntityDeletionOrUpdateAdapter<MetBookEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `met_book` SET `id` = ?,`user_token` = ?,`book_name` = ?,`book_code` = ?,`logo_url` = ?,`curr_chapter` = ?,`curr_time` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MetBookEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.userToken);
        stmt.bindString(3, value.bookName);
        stmt.bindString(4, value.bookCode);
        stmt.bindString(5, value.logoUrl);
        if (value.currChapter == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.currChapter);
        }
        if (value.currTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.currTime);
        }
        // The WHERE id takes the same value as the first parameter, so the id itself never
        // changes; if no row has that id, nothing is written.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(final MetBookEntity book) {
    // Room's check that this blocking write is not made inside a suspending transaction; it throws
    // instead of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate id throws here, which skips setTransactionSuccessful, so endTransaction rolls
      // back.
      __insertionAdapterOfMetBookEntity.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MetBookEntity bookEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The updated-row count from handle is discarded, so the caller cannot tell whether any row
      // matched.
      __updateAdapterOfMetBookEntity.handle(bookEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MetBookEntity> getAllBooks() {
    // No filter, so books of every user token are returned, in no specified order.
    final String _sql = "SELECT * FROM met_book";
    // Zero arguments; release in the finally returns the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup happens once per call; getColumnIndexOrThrow throws if a column is missing
      // from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfBookCode = CursorUtil.getColumnIndexOrThrow(_cursor, "book_code");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCurrChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_chapter");
      final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_time");
      // Pre-sized from the row count; an empty table gives an empty list, never null.
      final List<MetBookEntity> _result = new ArrayList<MetBookEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetBookEntity _item;
        _item = new MetBookEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.bookCode = _cursor.getString(_cursorIndexOfBookCode);
        _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        // Checked before getInt because a NULL column read with getInt yields 0, which could not
        // be told apart from chapter 0.
        if (_cursor.isNull(_cursorIndexOfCurrChapter)) {
          _item.currChapter = null;
        } else {
          _item.currChapter = _cursor.getInt(_cursorIndexOfCurrChapter);
        }
        // The same NULL check for the time column, which is also read as an int.
        if (_cursor.isNull(_cursorIndexOfCurrTime)) {
          _item.currTime = null;
        } else {
          _item.currTime = _cursor.getInt(_cursorIndexOfCurrTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MetBookEntity> getAllBooksByUser(final String userName) {
    // Matches user_token against the userName argument; there is no ORDER BY, so the order is not
    // specified.
    final String _sql = "SELECT * FROM met_book where user_token = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfBookCode = CursorUtil.getColumnIndexOrThrow(_cursor, "book_code");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCurrChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_chapter");
      final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_time");
      final List<MetBookEntity> _result = new ArrayList<MetBookEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetBookEntity _item;
        _item = new MetBookEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _item.bookName = _cursor.getString(_cursorIndexOfBookName);
        _item.bookCode = _cursor.getString(_cursorIndexOfBookCode);
        _item.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        if (_cursor.isNull(_cursorIndexOfCurrChapter)) {
          _item.currChapter = null;
        } else {
          _item.currChapter = _cursor.getInt(_cursorIndexOfCurrChapter);
        }
        if (_cursor.isNull(_cursorIndexOfCurrTime)) {
          _item.currTime = null;
        } else {
          _item.currTime = _cursor.getInt(_cursorIndexOfCurrTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MetBookEntity getBookByUserAndCode(final String userName, final String bookCode) {
    // No LIMIT; if one user has several rows with the same book code, the first row returned is
    // used.
    final String _sql = "SELECT * FROM met_book where user_token = ? AND book_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userName);
    _argIndex = 2;
    _statement.bindString(_argIndex, bookCode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserToken = CursorUtil.getColumnIndexOrThrow(_cursor, "user_token");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfBookCode = CursorUtil.getColumnIndexOrThrow(_cursor, "book_code");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCurrChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_chapter");
      final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_time");
      final MetBookEntity _result;
      // With no matching row the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new MetBookEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.userToken = _cursor.getString(_cursorIndexOfUserToken);
        _result.bookName = _cursor.getString(_cursorIndexOfBookName);
        _result.bookCode = _cursor.getString(_cursorIndexOfBookCode);
        _result.logoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        if (_cursor.isNull(_cursorIndexOfCurrChapter)) {
          _result.currChapter = null;
        } else {
          _result.currChapter = _cursor.getInt(_cursorIndexOfCurrChapter);
        }
        if (_cursor.isNull(_cursorIndexOfCurrTime)) {
          _result.currTime = null;
        } else {
          _result.currTime = _cursor.getInt(_cursorIndexOfCurrTime);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because each column is read with getInt or getString and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
