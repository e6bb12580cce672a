/*
 * Stores and reads the rows of the hot_topics table through Room. It offers single or batch
 * upserts, a full wipe, and an observable list sorted by display_order. Each write opens its own
 * transaction on the shared RoomDatabase. The read is wrapped in LiveData that Room's invalidation
 * tracker reruns when hot_topics is written while observed, so a deleteAll followed by an insert
 * of a fresh list reaches observers as new rows. The insertion adapter and the delete statement
 * are built once in the constructor and reused by every call.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.HotTopicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class HotTopicDao_Impl implements HotTopicDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HotTopicEntity> insertionAdapterOfHotTopicEntity;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public HotTopicDao_Impl(final RoomDatabase db) {
    this.db = db;
    // The adapter upserts with INSERT OR REPLACE, so a row that clashes with an existing one on a
    // unique key replaces it instead of failing the insert.
    this.insertionAdapterOfHotTopicEntity = new EntityInsertionAdapter<HotTopicEntity>(db) {
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final HotTopicEntity value) {
        // Placeholders are bound in the column order of the query below: term_id, is_page, title,
        // icon_url, display_order.
        stmt.bindLong(1, value.termId);
        final int _tmp;
        // SQLite has no boolean type, so isPage is stored as 1 or 0; the read path treats any
        // non-zero value as true.
        _tmp = value.isPage ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Only title and iconUrl can be null and are then bound as SQL NULL; the remaining fields
        // are primitives bound as numbers.
        if (value.title == null) stmt.bindNull(3); else stmt.bindString(3, value.title);
        if (value.iconUrl == null) stmt.bindNull(4); else stmt.bindString(4, value.iconUrl);
        stmt.bindLong(5, value.displayOrder);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `hot_topics` (`term_id`,`is_page`,`title`,`icon_url`,`display_order`) VALUES (?,?,?,?,?)";
      }
    };
    // The statement is compiled once and handed out through acquire and release, so repeated
    // deleteAll calls reuse it.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hot_topics";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HotTopicEntity hotTopic) {
    db.assertNotSuspendingTransaction();
    // If the upsert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    db.beginTransaction();
    try {
      insertionAdapterOfHotTopicEntity.insert(hotTopic);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(final List<HotTopicEntity> hotTopicList) {
    db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so either every row lands or, on an exception,
    // none does; an empty list commits nothing.
    db.beginTransaction();
    try {
      insertionAdapterOfHotTopicEntity.insert(hotTopicList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it returns to the shared pool even when
    // the delete or the transaction fails.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    try {
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<HotTopicEntity>> getHotTopicsAsync() {
    // Rows come back sorted by display_order ascending, so stored orders 2, 0, 1 are returned as
    // 0, 1, 2.
    final String _sql = "SELECT * FROM hot_topics ORDER BY display_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable each time hot_topics is invalidated while the LiveData is active;
    // false means the query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"hot_topics"}, false, new Callable<List<HotTopicEntity>>() {
      @Override
      public List<HotTopicEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfTermId = CursorUtil.getColumnIndexOrThrow(_cursor, "term_id");
          final int _cursorIndexOfIsPage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_page");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfDisplayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "display_order");
          // The list is presized from the cursor count, and an empty table yields an empty list
          // rather than null.
          final List<HotTopicEntity> _result = new ArrayList<HotTopicEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpTermId;
            _tmpTermId = _cursor.getInt(_cursorIndexOfTermId);
            final boolean _tmpIsPage;
            _tmpIsPage = _cursor.getInt(_cursorIndexOfIsPage) != 0;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final int _tmpDisplayOrder;
            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
            _result.add(new HotTopicEntity(_tmpTermId,_tmpIsPage,_tmpTitle,_tmpIconUrl,_tmpDisplayOrder));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The LiveData may rerun the query at any time, so the statement is released only when this
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, because every column maps to a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
