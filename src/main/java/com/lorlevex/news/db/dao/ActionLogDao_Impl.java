/*
 * Implements ActionLogDao with hand-bound SQL against a RoomDatabase. Inserts go through an
 * EntityInsertionAdapter inside a transaction. Counts use a pooled RoomSQLiteQuery read through a
 * Cursor.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.ActionLogEntity;

import java.util.Collections;
import java.util.List;

public final class ActionLogDao_Impl implements ActionLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActionLogEntity> __insertionAdapterOfActionLogEntity;

  public ActionLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActionLogEntity = new EntityInsertionAdapter<ActionLogEntity>(__db) {
      @Override
      protected void bind(SupportSQLiteStatement stmt, ActionLogEntity value) {
        // Indexes 1 to 3 must follow the column order in the INSERT text below.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.actionType);
        stmt.bindLong(3, value.actionTimestamp);
      }

      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL; for an integer primary key, SQLite then picks the
        // key. OR ABORT makes a constraint violation throw.
        return "INSERT OR ABORT INTO `actions_log` (`id`,`action_type`,`action_timestamp`) VALUES (nullif(?, 0),?,?)";
      }
    };
  }

  @Override
  public void insert(final ActionLogEntity action) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActionLogEntity.insert(action);
      // Without this mark, endTransaction rolls back, so an exception from insert leaves no row.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getActionCount(final int actionType, final long startTime) {
    final String _sql = "select count(*) from actions_log where action_type = ? and action_timestamp > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, actionType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields one row, so the 0 fallback covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The statement goes back to Room's pool and must not be reused afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
