/*
 * Maps BookmarkDao calls onto SQLite through Room: writes go to the bookmarks and read_histories
 * tables, and reads join those tables with posts, magazines and post_author_join. A write either
 * inserts entities through one of two insertion adapters or runs one of the reusable prepared
 * statements built in the constructor, and each write runs in its own transaction. List queries
 * first read the main rows and gather their post ids into a LongSparseArray. One batched query on
 * post_author_join then fills each post's author list, inside the same transaction as the main
 * query. The LiveData variants hand the same work to Room's invalidation tracker, which runs it
 * again whenever one of the listed tables changes.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.BookmarkTuple;
import com.lorlevex.news.db.HistoryTuple;
import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.History;
import com.lorlevex.news.db.entities.PostAuthorJoin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * All adapters and statements are bound to the single database given to the constructor and are
 * created once, so repeated calls reuse their SQL holders instead of building new ones.
 */
@SuppressWarnings("unchecked")
public final class BookmarkDao_Impl implements BookmarkDao {
  /**
   * Every query, transaction and statement in this class goes through this database, and its
   * invalidation tracker drives the LiveData-returning queries.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Bookmark row with all eight columns; addBookmark and addBookmarks both use it.
   */
  private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  /**
   * Writes a whole History row with its four columns; only addHistory uses it.
   */
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  /**
   * Each SharedSQLiteStatement below wraps one fixed SQL string. acquire hands out a compiled
   * statement and release returns it for reuse, so every acquire in this class is paired with a
   * release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkState;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUnsavedBookmarks;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastReadPosition;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoPosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryById;

  /**
   * Only sets up SQL holders; the statements are compiled when an adapter or shared statement is
   * first used, not here.
   */
  public BookmarkDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a new row that clashes with an existing one on a primary or unique key
        // deletes the old row and takes its place. Re-adding a bookmark therefore overwrites all
        // eight columns, including the positions and isSync, rather than failing.
        return "INSERT OR REPLACE INTO `bookmarks` (`accountId`,`postId`,`isBookmarked`,`lastReadPosition`,`timestamp`,`videoPosition`,`audioPosition`,`isSync`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Bookmark value) {
        // Placeholder numbers follow the column list in the SQL above, 1 for accountId through 8
        // for isSync; changing the column order means changing these indexes with it.
        stmt.bindLong(1, value.accountId);
        stmt.bindLong(2, value.postId);
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // readers below turn any non-zero value back into true.
        _tmp = value.isBookmarked ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.lastReadPosition);
        stmt.bindLong(5, value.timestamp);
        stmt.bindLong(6, value.videoPosition);
        stmt.bindLong(7, value.audioPosition);
        final int _tmp_1;
        _tmp_1 = value.isSync ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      protected String createQuery() {
        // Replaces any row it clashes with on a primary or unique key, so adding a history for a
        // post that already has one refreshes its timestamp and video position instead of failing.
        return "INSERT OR REPLACE INTO `read_histories` (`accountId`,`postId`,`timestamp`,`videoPosition`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final History value) {
        stmt.bindLong(1, value.accountId);
        stmt.bindLong(2, value.postId);
        stmt.bindLong(3, value.timestamp);
        stmt.bindLong(4, value.videoPosition);
      }
    };
    this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the single account and post pair. Unlike removeUnsavedBookmarks, it does not
        // check the isBookmarked flag.
        final String _query = "DELETE FROM bookmarks WHERE accountId = ? AND postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmarkState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SET comes before WHERE, so the new flag is placeholder 1 and the account and post ids
        // are 2 and 3; updateBookmarkState binds them in that order.
        final String _query = "UPDATE bookmarks SET isBookmarked = ? WHERE accountId = ? AND postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveUnsavedBookmarks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of one account whose isBookmarked is 0 and leaves its bookmarked rows
        // in place.
        final String _query = "DELETE FROM bookmarks WHERE accountId = ? AND isBookmarked = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastReadPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE bookmarks SET lastReadPosition = ? WHERE accountId = ? AND postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new position is placeholder 1, ahead of the two ids in the WHERE clause.
        final String _query = "UPDATE bookmarks SET videoPosition = ? WHERE accountId = ? AND postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllHistories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole reading history of one account; no other account's rows match.
        final String _query = "DELETE from read_histories WHERE accountId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistoryById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from read_histories where accountId = ? AND postId = ?";
        return _query;
      }
    };
  }

  @Override
  public void addBookmark(final Bookmark bookmark) {
    // Throws if called inside a coroutine's suspending transaction, where a blocking call like
    // this one could deadlock.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally; if insert throws,
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addBookmarks(final List<Bookmark> bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any element keeps none of them.
      // An empty list inserts nothing and still commits.
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addHistory(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as addBookmark, writing to read_histories through the History
      // adapter.
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookmark(final long accountId, final long postId) {
    __db.assertNotSuspendingTransaction();
    // Both placeholders are bound on every call, so no value from an earlier user of this shared
    // statement is left in it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, postId);
    try {
      __db.beginTransaction();
      try {
        // A pair with no matching row deletes zero rows, which is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next call reuse the compiled delete. Without it, a later
      // acquire would find the statement still in use and compile a fresh one.
      __preparedStmtOfDeleteBookmark.release(_stmt);
    }
  }

  /**
   * Changes only the isBookmarked flag; the positions, timestamp and isSync keep their values. If
   * no row exists for the pair, nothing is inserted.
   */
  @Override
  public void updateBookmarkState(final long accountId, final long postId,
      final boolean isBookmarked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkState.acquire();
    int _argIndex = 1;
    final int _tmp;
    // For example, isBookmarked true, accountId 7 and postId 42 bind 1, 7 and 42 to placeholders
    // 1, 2 and 3. That gives SET isBookmarked = 1 WHERE accountId = 7 AND postId = 42.
    _tmp = isBookmarked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, postId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBookmarkState.release(_stmt);
    }
  }

  /**
   * Runs the account-wide delete of rows with isBookmarked = 0. Other accounts' rows and
   * bookmarked rows are untouched.
   */
  @Override
  public void removeUnsavedBookmarks(final long accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUnsavedBookmarks.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveUnsavedBookmarks.release(_stmt);
    }
  }

  /**
   * The int position is bound with bindLong, which widens it without loss. Like the other updates,
   * it changes nothing if the row is missing.
   */
  @Override
  public void updateLastReadPosition(final long accountId, final long postId,
      final int lastReadPosition) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReadPosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastReadPosition);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, postId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastReadPosition.release(_stmt);
    }
  }

  /**
   * Stores the playback position in the bookmarks row, not in read_histories; getVideoPosition
   * reads it back from the same column.
   */
  @Override
  public void updateVideoPosition(final long accountId, final long postId,
      final long milliSeconds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoPosition.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, milliSeconds);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, postId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateVideoPosition.release(_stmt);
    }
  }

  /**
   * Runs the per-account history delete in its own transaction and returns the shared statement
   * afterwards.
   */
  @Override
  public void deleteAllHistories(final long accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistories.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllHistories.release(_stmt);
    }
  }

  /**
   * Deletes one history row. deleteHistoryByIds does the same for several posts in one statement.
   */
  @Override
  public void deleteHistoryById(final long accountId, final long postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, postId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteHistoryById.release(_stmt);
    }
  }

  /**
   * Returns the account's rows whose isSync and isBookmarked flags equal the given booleans,
   * newest bookmark timestamp first, with each post's authors attached.
   */
  @Override
  public List<BookmarkTuple> getBookmarksToSync(final long accountId, final boolean isBookmarked,
      final boolean isSync) {
    // The inner join on post_author_join drops posts that have no author row and repeats a post
    // once for each matching author row. The outer SELECT keeps six columns, read below by
    // positions 0 to 5, so authorName is not read. The inner query sorts by bookmarks.timestamp.
    final String _sql = "SELECT `postId`, `publish_date`, `title`, `thumbnail`, `accountId`, `isBookmarked` FROM (SELECT posts.id AS postId, posts.publish_date, post_author_join.name AS authorName, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId INNER JOIN post_author_join ON posts.id = post_author_join.post_id WHERE bookmarks.accountId = ? AND bookmarks.isSync = ? AND bookmarks.isBookmarked = ? ORDER BY bookmarks.timestamp DESC)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    final int _tmp;
    // Placeholder order follows the WHERE clause: accountId, then isSync, then isBookmarked. This
    // differs from the order of this method's parameters, so swapping these bindings would swap
    // the filters.
    _tmp = isSync ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = isBookmarked ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    // One transaction covers the main query and the author query, so both read the same database
    // state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The map is keyed by post id, and each key gets an empty list up front. A post with no
        // author rows therefore ends up with an empty list rather than null.
        final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(0);
          if (!_collectionAuthors.containsKey(_tmpKey)) {
            _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
          }
        }
        // Rewinds to before the first row so that moveToNext in the second loop starts again at
        // row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists in _collectionAuthors in place; the tuples built below take those same
        // list objects.
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
        final List<BookmarkTuple> _result = new ArrayList<BookmarkTuple>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final BookmarkTuple _item;
          // Tuples with the same post id get the same list object, so a change to one tuple's
          // authors shows in the others.
          final ArrayList<PostAuthorJoin> _tmpAuthorsCollection = _collectionAuthors.get(_cursor.getLong(0));
          _item = new BookmarkTuple();
          _item.postId = _cursor.getLong(0);
          _item.publishDate = _cursor.getLong(1);
          // title and thumbnail may be NULL in posts, so they are checked before reading; the
          // numeric columns are read directly.
          if (_cursor.isNull(2)) {
            _item.title = null;
          } else {
            _item.title = _cursor.getString(2);
          }
          if (_cursor.isNull(3)) {
            _item.thumbnail = null;
          } else {
            _item.thumbnail = _cursor.getString(3);
          }
          _item.accountId = _cursor.getLong(4);
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(5);
          _item.isBookmarked = _tmp_2 != 0;
          _item.authors = _tmpAuthorsCollection;
          _result.add(_item);
        }
        // Marks the transaction successful before returning. The inner finally closes the cursor
        // and releases the pooled query, and then the outer finally ends and commits the
        // transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BookmarkTuple>> getBookmarksAsync(final long accountId) {
    // Only rows with isBookmarked = 1 are returned. The LEFT OUTER JOIN keeps posts that have no
    // magazine row, and for those magazineId is NULL. A post matched by several magazine rows
    // would appear once per match.
    final String _sql = "SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked, magazines.editionId as magazineId FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE bookmarks.accountId = ? AND bookmarks.isBookmarked = 1 ORDER BY bookmarks.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    // Room runs the callable again when any of the four listed tables changes while the LiveData
    // is observed. post_author_join is listed because the authors come from it, even though the
    // main SQL does not name it. The true flag makes Room run the callable on its transaction
    // executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","bookmarks","magazines"}, true, new Callable<List<BookmarkTuple>>() {
      @Override
      public List<BookmarkTuple> call() throws Exception {
        // Each recomputation opens its own transaction, so the bookmark rows and their authors
        // come from one consistent state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(0);
              if (!_collectionAuthors.containsKey(_tmpKey)) {
                _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
              }
            }
            // Second pass over the same rows after collecting keys, the same two-pass walk as in
            // getBookmarksToSync.
            _cursor.moveToPosition(-1);
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            final List<BookmarkTuple> _result = new ArrayList<BookmarkTuple>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final BookmarkTuple _item;
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection = _collectionAuthors.get(_cursor.getLong(0));
              _item = new BookmarkTuple();
              _item.postId = _cursor.getLong(0);
              _item.publishDate = _cursor.getLong(1);
              if (_cursor.isNull(2)) {
                _item.title = null;
              } else {
                _item.title = _cursor.getString(2);
              }
              if (_cursor.isNull(3)) {
                _item.thumbnail = null;
              } else {
                _item.thumbnail = _cursor.getString(3);
              }
              _item.accountId = _cursor.getLong(4);
              final int _tmp;
              _tmp = _cursor.getInt(5);
              _item.isBookmarked = _tmp != 0;
              // magazineId is a nullable Long: NULL when the left join found no magazine whose
              // editionId equals the post id, otherwise that id.
              if (_cursor.isNull(6)) {
                _item.magazineId = null;
              } else {
                _item.magazineId = _cursor.getLong(6);
              }
              _item.authors = _tmpAuthorsCollection;
              _result.add(_item);
            }
            // Commits the read so the transaction ends cleanly. The pooled query is not released
            // here because the next refresh reuses it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The bound query serves every refresh of this LiveData, so it is released only when the
      // callable is finalized, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Bookmark> getBookmarkAsync(final long accountId, final long postId) {
    // Emits null while no row exists for the pair. Because only the table name is tracked, it
    // re-runs after any change to bookmarks, including changes to other rows.
    final String _sql = "SELECT * FROM bookmarks WHERE accountId = ? AND postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postId);
    // The false flag runs the callable outside the transaction executor; one single-table read
    // needs no transaction and no relation fetch.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bookmarks"}, false, new Callable<Bookmark>() {
      @Override
      public Bookmark call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * leaves column order to the table definition, so columns are looked up by
          // name. getColumnIndexOrThrow fails loudly if the table lacks one of them.
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
          final int _cursorIndexOfLastReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadPosition");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPosition");
          final int _cursorIndexOfAudioPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPosition");
          final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
          final Bookmark _result;
          // Only the first row is mapped. With no row the result is null, and the LiveData emits
          // null.
          if(_cursor.moveToFirst()) {
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final long _tmpPostId;
            _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
            final boolean _tmpIsBookmarked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBookmarked);
            _tmpIsBookmarked = _tmp != 0;
            final int _tmpLastReadPosition;
            _tmpLastReadPosition = _cursor.getInt(_cursorIndexOfLastReadPosition);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpVideoPosition;
            _tmpVideoPosition = _cursor.getLong(_cursorIndexOfVideoPosition);
            final long _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getLong(_cursorIndexOfAudioPosition);
            final boolean _tmpIsSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
            _tmpIsSync = _tmp_1 != 0;
            // Bookmark is built through its eight-argument constructor in table column order, so
            // the argument order here must match that constructor.
            _result = new Bookmark(_tmpAccountId,_tmpPostId,_tmpIsBookmarked,_tmpLastReadPosition,_tmpTimestamp,_tmpVideoPosition,_tmpAudioPosition,_tmpIsSync);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the same query and mapping as getBookmarkAsync once on the caller's thread. It releases
   * the pooled query right after reading and returns null when the pair has no row.
   */
  @Override
  public Bookmark getBookmark(final long accountId, final long postId) {
    final String _sql = "SELECT * FROM bookmarks WHERE accountId = ? AND postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfLastReadPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadPosition");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPosition");
      final int _cursorIndexOfAudioPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPosition");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "isSync");
      final Bookmark _result;
      if(_cursor.moveToFirst()) {
        final long _tmpAccountId;
        _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
        final long _tmpPostId;
        _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
        final boolean _tmpIsBookmarked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _tmpIsBookmarked = _tmp != 0;
        final int _tmpLastReadPosition;
        _tmpLastReadPosition = _cursor.getInt(_cursorIndexOfLastReadPosition);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpVideoPosition;
        _tmpVideoPosition = _cursor.getLong(_cursorIndexOfVideoPosition);
        final long _tmpAudioPosition;
        _tmpAudioPosition = _cursor.getLong(_cursorIndexOfAudioPosition);
        final boolean _tmpIsSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_1 != 0;
        _result = new Bookmark(_tmpAccountId,_tmpPostId,_tmpIsBookmarked,_tmpLastReadPosition,_tmpTimestamp,_tmpVideoPosition,_tmpAudioPosition,_tmpIsSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when the account has no history for the post; otherwise the single matching row.
   */
  @Override
  public History getHistory(final long accountId, final long postId) {
    final String _sql = "SELECT * FROM read_histories WHERE accountId = ? AND postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVideoPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPosition");
      final History _result;
      if(_cursor.moveToFirst()) {
        // History is built with a no-argument constructor and filled field by field, while
        // Bookmark goes through its full constructor.
        _result = new History();
        _result.accountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.postId = _cursor.getLong(_cursorIndexOfPostId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.videoPosition = _cursor.getLong(_cursorIndexOfVideoPosition);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HistoryTuple>> getHistoriesAsync(final long accountId) {
    // Lists every history row of the account, newest first. The magazines join adds no selected
    // column. Columns 0 to 5 map, in order, to postId, publishDate, title, thumbnail, accountId
    // and timestamp.
    final String _sql = "SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, read_histories.accountId, read_histories.timestamp as timestamp FROM posts INNER JOIN read_histories ON posts.id = read_histories.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE read_histories.accountId = ? ORDER BY read_histories.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    // read_histories replaces bookmarks in the tracked tables, so new or deleted history rows
    // refresh the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"post_author_join","posts","read_histories","magazines"}, true, new Callable<List<HistoryTuple>>() {
      @Override
      public List<HistoryTuple> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(0);
              if (!_collectionAuthors.containsKey(_tmpKey)) {
                _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
              }
            }
            _cursor.moveToPosition(-1);
            // Authors are attached the same way as for bookmarks, keyed by the post id in column
            // 0.
            __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
            final List<HistoryTuple> _result = new ArrayList<HistoryTuple>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final HistoryTuple _item;
              final ArrayList<PostAuthorJoin> _tmpAuthorsCollection = _collectionAuthors.get(_cursor.getLong(0));
              _item = new HistoryTuple();
              _item.postId = _cursor.getLong(0);
              _item.publishDate = _cursor.getLong(1);
              _item.title = _cursor.getString(2);
              _item.thumbnail = _cursor.getString(3);
              _item.accountId = _cursor.getLong(4);
              _item.timestamp = _cursor.getLong(5);
              _item.authors = _tmpAuthorsCollection;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns 0 both when no row exists for the pair and when the stored position is 0, so this
   * value alone does not tell the two cases apart.
   */
  @Override
  public long getVideoPosition(final long accountId, final long articleId) {
    final String _sql = "SELECT videoPosition FROM bookmarks WHERE accountId = ? AND postId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, articleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // The query selects a single column, so position 0 is videoPosition.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same joins and mapping as getBookmarksAsync, but without the isBookmarked = 1 filter, so rows
   * whose flag is 0 are included. It runs once on the caller's thread instead of through LiveData.
   */
  @Override
  public List<BookmarkTuple> getAllBookmarks(final long accountId) {
    final String _sql = "SELECT posts.id AS postId, posts.publish_date, posts.title, posts.thumbnail, bookmarks.accountId, bookmarks.isBookmarked, magazines.editionId as magazineId FROM posts INNER JOIN bookmarks ON posts.id = bookmarks.postId  LEFT OUTER JOIN magazines ON posts.id = magazines.editionId WHERE bookmarks.accountId = ? ORDER BY bookmarks.timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The main query and the author fetch share one transaction, as in getBookmarksToSync.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final LongSparseArray<ArrayList<PostAuthorJoin>> _collectionAuthors = new LongSparseArray<ArrayList<PostAuthorJoin>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(0);
          if (!_collectionAuthors.containsKey(_tmpKey)) {
            _collectionAuthors.put(_tmpKey, new ArrayList<PostAuthorJoin>());
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(_collectionAuthors);
        final List<BookmarkTuple> _result = new ArrayList<BookmarkTuple>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final BookmarkTuple _item;
          final ArrayList<PostAuthorJoin> _tmpAuthorsCollection = _collectionAuthors.get(_cursor.getLong(0));
          _item = new BookmarkTuple();
          _item.postId = _cursor.getLong(0);
          _item.publishDate = _cursor.getLong(1);
          if (_cursor.isNull(2)) {
            _item.title = null;
          } else {
            _item.title = _cursor.getString(2);
          }
          if (_cursor.isNull(3)) {
            _item.thumbnail = null;
          } else {
            _item.thumbnail = _cursor.getString(3);
          }
          _item.accountId = _cursor.getLong(4);
          final int _tmp;
          _tmp = _cursor.getInt(5);
          _item.isBookmarked = _tmp != 0;
          if (_cursor.isNull(6)) {
            _item.magazineId = null;
          } else {
            _item.magazineId = _cursor.getLong(6);
          }
          _item.authors = _tmpAuthorsCollection;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The IN list needs one placeholder per id, so the SQL is built and compiled on each call
   * instead of coming from a shared statement.
   */
  @Override
  public void deleteHistoryByIds(final long accountId, final List<Long> selectedIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from read_histories where accountId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND postId in (");
    // A null list still gets one placeholder, which is bound to NULL below. Since postId IN (NULL)
    // matches no row, nothing is deleted.
    final int _inputSize = selectedIds == null ? 1 : selectedIds.size();
    // For accountId 3 and ids [5, 9] the text ends in accountId = ? AND postId in (?,?), with 3
    // bound to placeholder 1, 5 to 2 and 9 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, accountId);
    _argIndex = 2;
    if (selectedIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (Long _item : selectedIds) {
        // A null element binds NULL, which matches no postId. The index still advances, so later
        // ids keep their own placeholders.
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // All listed rows are removed in one transaction, so they are deleted together or not at all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * None of these queries needs a type converter, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in _map with the post_author_join rows whose post_id equals that list's key.
   * Keys with no author rows keep their empty lists.
   */
  private void __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(
      final LongSparseArray<ArrayList<PostAuthorJoin>> _map) {
    // With no keys there is nothing to look up, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bind parameters in one statement. Above that count, the helper
    // splits the keys into smaller batches and re-enters this method for each batch.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshippostAuthorJoinAscomLorlevexNewsDbEntitiesPostAuthorJoin(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `post_id`,`author_id`,`name`,`organization`,`first_name`,`last_name`,`avatar_url`,`photo_url`,`twitter_id`,`show_twitter`,`slug` FROM `post_author_join` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    // One placeholder per key: for keys 10 and 12 the SQL ends in IN (?,?), with 10 bound to
    // placeholder 1 and 12 to placeholder 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, which matches the placeholders one to one.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a post_id column there is nothing to group rows by, so the method returns and the
      // lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions work because the SELECT above names the eleven columns in this order;
      // reordering that list means renumbering these.
      final int _cursorIndexOfPostId = 0;
      final int _cursorIndexOfAuthorId = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfOrganization = 3;
      final int _cursorIndexOfFirstName = 4;
      final int _cursorIndexOfLastName = 5;
      final int _cursorIndexOfAvatarUrl = 6;
      final int _cursorIndexOfPhotoUrl = 7;
      final int _cursorIndexOfTwitterId = 8;
      final int _cursorIndexOfShowTwitter = 9;
      final int _cursorIndexOfSlug = 10;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<PostAuthorJoin> _tmpRelation = _map.get(_tmpKey);
        // Each row goes into the list of its own post_id; a row whose key has no list in the map
        // is skipped.
        if (_tmpRelation != null) {
          final PostAuthorJoin _item_1;
          final long _tmpPostId;
          _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          final long _tmpAuthorId;
          _tmpAuthorId = _cursor.getLong(_cursorIndexOfAuthorId);
          final String _tmpSlug;
          _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
          // postId, authorId and slug are passed to the constructor, and the remaining fields are
          // assigned after it.
          _item_1 = new PostAuthorJoin(_tmpPostId,_tmpAuthorId,_tmpSlug);
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.organization = _cursor.getString(_cursorIndexOfOrganization);
          _item_1.firstName = _cursor.getString(_cursorIndexOfFirstName);
          _item_1.lastName = _cursor.getString(_cursorIndexOfLastName);
          _item_1.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
          _item_1.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          _item_1.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
          // showTwitter is read with getString, so it holds the column's text form rather than a
          // boolean.
          _item_1.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
