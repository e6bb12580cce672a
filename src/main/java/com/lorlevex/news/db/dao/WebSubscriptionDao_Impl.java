/*
 * Implements the subscription DAO over a RoomDatabase. Inserts go through a cached insertion
 * adapter and deletes through a shared prepared statement. Both reads run the same select and map
 * each cursor row into a WebSubscriptionEntity by column name. Each write runs inside a
 * transaction that commits only if setTransactionSuccessful runs before endTransaction. The
 * LiveData read re-runs its query whenever the subscriptions table is invalidated, while
 * getSubscriptions queries once on the calling thread.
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

import com.lorlevex.news.db.entities.WebSubscriptionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebSubscriptionDao_Impl implements WebSubscriptionDao {
  // Database that every statement, query and transaction here runs against.
  private final RoomDatabase __db;

  // Compiles the INSERT once and reuses it, with bind filling in each entity's values.
  private final EntityInsertionAdapter<WebSubscriptionEntity> __insertionAdapterOfWebSubscriptionEntity;

  // Single compiled delete statement, taken with acquire and handed back with release on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscriptions;

  public WebSubscriptionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebSubscriptionEntity = new EntityInsertionAdapter<WebSubscriptionEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement stmt,
          final WebSubscriptionEntity value) {
        // Bind indexes 1 to 6 must follow the column order in createQuery; reordering either side
        // stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.currentTermEnd);
        stmt.bindString(3, value.currentTermStart);
        stmt.bindString(4, value.planName);
        stmt.bindString(5, value.subsStatus);
        stmt.bindString(6, value.subsType);
      }

      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new rowid, e.g. a fresh entity
        // with id 0 gets the next key while id 5 is stored as 5. OR ABORT makes a duplicate id
        // fail with a constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `subscriptions` (`id`,`currentTermEnd`,`currentTermStart`,`planName`,`subsStatus`,`subsType`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteAllSubscriptions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from subscriptions";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WebSubscriptionEntity subscription) {
    // Refuses to run from inside a suspending transaction before this blocking transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebSubscriptionEntity.insert(subscription);
      // Reached only if the insert did not throw, so a failed insert is rolled back when
      // endTransaction runs in the finally block.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSubscriptions() {
    __db.assertNotSuspendingTransaction();
    // The outer finally returns the shared statement even when the transaction throws, so the next
    // caller can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscriptions.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllSubscriptions.release(_stmt);
    }
  }

  @Override
  public LiveData<List<WebSubscriptionEntity>> listSubscriptionsAsync() {
    final String _sql = "select * from subscriptions";
    // The query has no placeholders, so it takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the subscriptions table, outside a transaction; the callable re-runs after each
    // change to that table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"subscriptions"}, false, new Callable<List<WebSubscriptionEntity>>() {
      @Override
      public List<WebSubscriptionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the order of select * does not matter, but a missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCurrentTermEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTermEnd");
          final int _cursorIndexOfCurrentTermStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTermStart");
          final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
          final int _cursorIndexOfSubsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "subsStatus");
          final int _cursorIndexOfSubsType = CursorUtil.getColumnIndexOrThrow(_cursor, "subsType");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<WebSubscriptionEntity> _result = new ArrayList<WebSubscriptionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WebSubscriptionEntity _item;
            _item = new WebSubscriptionEntity();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.currentTermEnd = _cursor.getString(_cursorIndexOfCurrentTermEnd);
            _item.currentTermStart = _cursor.getString(_cursorIndexOfCurrentTermStart);
            _item.planName = _cursor.getString(_cursorIndexOfPlanName);
            _item.subsStatus = _cursor.getString(_cursorIndexOfSubsStatus);
            _item.subsType = _cursor.getString(_cursorIndexOfSubsType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is reused on every re-run of the callable, so it is released only when the
        // callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<WebSubscriptionEntity> getSubscriptions() {
    final String _sql = "select * from subscriptions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and statement are both freed in the finally block, even if mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCurrentTermEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTermEnd");
      final int _cursorIndexOfCurrentTermStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTermStart");
      final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
      final int _cursorIndexOfSubsStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "subsStatus");
      final int _cursorIndexOfSubsType = CursorUtil.getColumnIndexOrThrow(_cursor, "subsType");
      final List<WebSubscriptionEntity> _result = new ArrayList<WebSubscriptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebSubscriptionEntity _item;
        _item = new WebSubscriptionEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.currentTermEnd = _cursor.getString(_cursorIndexOfCurrentTermEnd);
        _item.currentTermStart = _cursor.getString(_cursorIndexOfCurrentTermStart);
        _item.planName = _cursor.getString(_cursorIndexOfPlanName);
        _item.subsStatus = _cursor.getString(_cursorIndexOfSubsStatus);
        _item.subsType = _cursor.getString(_cursorIndexOfSubsType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Signals that this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
