/*
 * Reads and writes the menu_items table for Room. It offers batch upserts, a transactional wrapper
 * around the interface's update method, a full wipe, an observable per-section list and a blocking
 * read of all rows. Writes use an insertion adapter and a shared delete statement made once in the
 * constructor, and each call opens its own transaction on the shared database. The per-section
 * query is returned as LiveData that Room's invalidation tracker reruns when menu_items is
 * written. Both reads build each MenuItemEntity through the same column-by-column mapping.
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

import com.lorlevex.news.db.entities.MenuItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MenuDao_Impl implements MenuDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<MenuItemEntity> insertionAdapterOfMenuItemEntity;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public MenuDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfMenuItemEntity = new EntityInsertionAdapter<MenuItemEntity>(db) {
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final MenuItemEntity value) {
        // Values are bound in the column order of the query; the seven string getters use
        // bindString with no null branch, so each must return non-null.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getSectionType());
        stmt.bindLong(3, value.getCatId());
        stmt.bindString(4, value.getName());
        stmt.bindString(5, value.getType());
        stmt.bindString(6, value.getTemplate());
        stmt.bindString(7, value.getUrl());
        stmt.bindString(8, value.getPath());
        stmt.bindString(9, value.getAvatar());
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an item built with id 0 is inserted without
        // an explicit id. Any other id, such as 7, is written as 7 and, under OR REPLACE, replaces
        // a row that clashes with it.
        return "INSERT OR REPLACE INTO `menu_items` (`id`,`section_type`,`cat_id`,`name`,`type`,`template`,`url`,`path`,`avatar`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
    // The statement is compiled once and reused through acquire and release across deleteAll
    // calls.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM menu_items";
        return _query;
      }
    };
  }

  @Override
  public void insertMenuItems(final List<MenuItemEntity> menuList) {
    db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so either every item lands or, on an
    // exception, none does; an empty list commits nothing.
    db.beginTransaction();
    try {
      insertionAdapterOfMenuItemEntity.insert(menuList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateMenuItems(final List<MenuItemEntity> menuList) {
    db.beginTransaction();
    try {
      // Runs the interface's default implementation inside one transaction
      MenuDao.super.updateMenuItems(menuList);
      // This line is reached only if the default method returned normally; without it,
      // endTransaction would roll back every write that method made.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The outer finally returns the statement to the pool even when the delete or the transaction
    // fails.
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
  public LiveData<List<MenuItemEntity>> getMenuListAsync(final String sectionType) {
    // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM menu_items WHERE section_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The section type is bound once here, so every rerun of the LiveData query filters on this
    // same value.
    _statement.bindString(_argIndex, sectionType);
    // Room reruns the callable whenever menu_items is invalidated while the LiveData is active;
    // false means the query is not wrapped in a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"menu_items"}, false, new Callable<List<MenuItemEntity>>() {
      @Override
      public List<MenuItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "section_type");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          // An unmatched section type yields an empty list rather than null.
          final List<MenuItemEntity> _result = new ArrayList<MenuItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MenuItemEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpSectionType;
            _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTemplate;
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item = new MenuItemEntity(_tmpId,_tmpSectionType,_tmpCatId,_tmpName,_tmpType,_tmpTemplate,_tmpUrl,_tmpPath,_tmpAvatar);
            _result.add(_item);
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

  @Override
  public List<MenuItemEntity> getAllMenuList() {
    final String _sql = "SELECT * FROM menu_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "section_type");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final List<MenuItemEntity> _result = new ArrayList<MenuItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuItemEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpSectionType;
        _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpTemplate;
        _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item = new MenuItemEntity(_tmpId,_tmpSectionType,_tmpCatId,_tmpName,_tmpType,_tmpTemplate,_tmpUrl,_tmpPath,_tmpAvatar);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
