/*
 * Gives Room access to the magazines table with an upsert of one edition row and a blocking lookup
 * by editionId. The insert runs in its own transaction through an adapter built once in the
 * constructor. The lookup binds its single argument, reads at most one row and copies its three
 * columns into a new MagazineEntity.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.MagazineEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MagazineDao_Impl implements MagazineDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<MagazineEntity> insertionAdapterOfMagazineEntity;

  public MagazineDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfMagazineEntity = new EntityInsertionAdapter<MagazineEntity>(db) {
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MagazineEntity value) {
        // editionDate is bound with bindString and no null branch, so it must be set before
        // insert; the other two fields are numeric.
        stmt.bindLong(1, value.editionId);
        stmt.bindString(2, value.editionDate);
        stmt.bindLong(3, value.editionCatId);
      }

      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `magazines` (`editionId`,`editionDate`,`editionCatId`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public void insert(final MagazineEntity magazineEntity) {
    db.assertNotSuspendingTransaction();
    // If the upsert throws, the transaction is never marked successful and endTransaction rolls it
    // back.
    db.beginTransaction();
    try {
      insertionAdapterOfMagazineEntity.insert(magazineEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public MagazineEntity getMagazineById(final long editionId) {
    final String _sql = "select * from magazines where editionId = ? limit 1";
    // One argument slot is reserved for the single placeholder, and binding indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, editionId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfEditionId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionId");
      final int _cursorIndexOfEditionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "editionDate");
      final int _cursorIndexOfEditionCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "editionCatId");
      final MagazineEntity _result;
      // moveToFirst is false on an empty result, so an unknown editionId returns null rather than
      // an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new MagazineEntity();
        _result.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _result.editionDate = _cursor.getString(_cursorIndexOfEditionDate);
        _result.editionCatId = _cursor.getInt(_cursorIndexOfEditionCatId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The query statement serves only this call, so it is released together with the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
