/*
 * Stores and reads PlaySubscription rows in the play_subscriptions table of a Room database,
 * implementing PlaySubscriptionDao. The constructor builds one insertion adapter, one deletion
 * adapter and three reusable SQL statements, all tied to the same RoomDatabase. Each write method
 * runs inside its own transaction, so a write that throws is rolled back as a whole. Reads come in
 * four forms: a blocking list, a LiveData list with local purchases first, a LiveData single row
 * looked up by key, and a coroutine Flow list. The LiveData and Flow reads re-run their query
 * whenever the table changes. Every read maps the same 25 columns onto a PlaySubscription by name,
 * turning stored 0/1 integers back into booleans and SQL NULL into Java null for the nullable
 * fields.
 */
package com.lorlevex.news.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.PlaySubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every field is final and set once in the constructor, so the adapters and statements it holds
 * always belong to the database that was passed in.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaySubscriptionDao_Impl implements PlaySubscriptionDao {
  // Database that every statement, cursor query and transaction in this class goes through. It
  // also supplies the invalidation tracker behind the LiveData reads.
  private final RoomDatabase __db;

  // Writes whole PlaySubscription objects with INSERT OR REPLACE. Used only by insertAll.
  private final EntityInsertionAdapter<PlaySubscription> __insertionAdapterOfPlaySubscription;

  // Deletes entities matched on primaryKey alone. Used only by deleteSubs.
  private final EntityDeletionOrUpdateAdapter<PlaySubscription> __deletionAdapterOfPlaySubscription;

  // Pooled statement for deleteAllRemoteSubs. A SharedSQLiteStatement hands out one compiled
  // statement while it is free and builds a fresh one if it is busy, so each acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRemoteSubs;

  // Pooled statement for deleteSubscriptionBySku, with the same acquire and release pairing as the
  // one above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubscriptionBySku;

  // Pooled statement for updateDeferInfo. Its five placeholders are bound fresh on every call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeferInfo;

  // Only builds the adapters and statement holders. The SQL text from each createQuery is compiled
  // later, when the holder first needs a statement.
  public PlaySubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all 25 columns of a PlaySubscription on each insert. Inserting a list reuses one
    // compiled statement for every element.
    this.__insertionAdapterOfPlaySubscription = new EntityInsertionAdapter<PlaySubscription>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE removes any existing row that conflicts on the primary key and writes
        // this one in its place, so re-inserting a subscription that was read earlier overwrites
        // it rather than failing. nullif(?, 0) turns a primaryKey of 0 into NULL, so an object
        // whose key was never set isn't stored under key 0. For example, keys 0 and 7 are bound as
        // NULL and 7.
        return "INSERT OR REPLACE INTO `play_subscriptions` (`primaryKey`,`subscriptionStatusJson`,`subAlreadyOwned`,`isLocalPurchase`,`platform`,`sku`,`regionId`,`packageName`,`subscriptionTitle`,`period`,`purchaseToken`,`purchaseTime`,`isEntitlementActive`,`willRenew`,`isExpired`,`isCancelled`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`orderId`,`priceAmountMicros`,`priceCurrencyCode`,`deferDays`,`deferTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PlaySubscription value) {
        stmt.bindLong(1, value.primaryKey);
        // Nullable strings bind SQL NULL explicitly, because the Android statement's bindString
        // rejects a null argument. The same pattern repeats for every String field below.
        if (value.subscriptionStatusJson == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subscriptionStatusJson);
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The readers further down
        // treat any non-zero value as true.
        _tmp = value.subAlreadyOwned ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLocalPurchase ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.platform == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.platform);
        }
        if (value.sku == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sku);
        }
        if (value.regionId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.regionId);
        }
        if (value.packageName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.packageName);
        }
        if (value.subscriptionTitle == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.subscriptionTitle);
        }
        if (value.period == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.period);
        }
        if (value.purchaseToken == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.purchaseToken);
        }
        // purchaseTime is a primitive long, so it is always bound and never stored as NULL. An
        // unset value goes in as 0.
        stmt.bindLong(12, value.purchaseTime);
        final int _tmp_2;
        _tmp_2 = value.isEntitlementActive ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.willRenew ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isExpired ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isCancelled ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        // activeUntilMillisec is the only numeric field that can be null. A null becomes SQL NULL;
        // otherwise bindLong unboxes the value.
        if (value.activeUntilMillisec == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.activeUntilMillisec);
        }
        final int _tmp_6;
        _tmp_6 = value.isFreeTrial ? 1 : 0;
        stmt.bindLong(18, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isGracePeriod ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isAccountHold ? 1 : 0;
        stmt.bindLong(20, _tmp_8);
        if (value.orderId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.orderId);
        }
        // priceAmountMicros is bound as the raw long held in the object. No scaling or rounding
        // happens here.
        stmt.bindLong(22, value.priceAmountMicros);
        if (value.priceCurrencyCode == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.priceCurrencyCode);
        }
        // deferDays is an int widened to long for binding. Both defer fields are primitives and
        // always written.
        stmt.bindLong(24, value.deferDays);
        stmt.bindLong(25, value.deferTime);
      }
    };
    // Deletion adapter: only the primary key of each entity is bound, so the other fields of the
    // object passed in play no part.
    this.__deletionAdapterOfPlaySubscription = new EntityDeletionOrUpdateAdapter<PlaySubscription>(__db) {
      @Override
      protected String createQuery() {
        // With a key that matches no row this deletes nothing and raises no error.
        return "DELETE FROM `play_subscriptions` WHERE `primaryKey` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PlaySubscription value) {
        stmt.bindLong(1, value.primaryKey);
      }
    };
    // Removes rows whose isLocalPurchase was stored as 0 (false) and leaves rows stored as 1 in
    // place.
    this.__preparedStmtOfDeleteAllRemoteSubs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM play_subscriptions WHERE isLocalPurchase = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSubscriptionBySku = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with an equal sku, not only the first one.
        final String _query = "delete from play_subscriptions WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeferInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows on both orderId and sku and changes only the three defer-related columns;
        // every other column keeps its value. The placeholders run activeUntilMillisec, deferDays,
        // deferTime, orderId, sku, which updateDeferInfo binds as 1 to 5.
        final String _query = "UPDATE play_subscriptions SET activeUntilMillisec = ?, deferDays = ?, deferTime = ? WHERE orderId = ? AND sku = ?";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction, so either every row is stored or, if any insert
  // throws, none is. Each element goes through INSERT OR REPLACE, so duplicates in the list or
  // keys already in the table end with the last written version.
  @Override
  public void insertAll(List<PlaySubscription> subscriptions) {
    // Room's check that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaySubscription.insert(subscriptions);
      // Marks the transaction as successful before endTransaction commits it. When insert throws,
      // this line is skipped and endTransaction rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each element by its primaryKey inside one transaction. Elements whose key matches no
  // row are passed over silently, and the count from handleMultiple isn't returned.
  @Override
  public void deleteSubs(List<PlaySubscription> subscriptionPrimaryKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlaySubscription.handleMultiple(subscriptionPrimaryKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were deleted; the value is 0 when no row has isLocalPurchase stored as
  // 0.
  @Override
  public int deleteAllRemoteSubs() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call only. The outer finally gives it back even if
    // beginning the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRemoteSubs.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete yields the number of affected rows. The result is returned only
        // after the transaction is marked successful, and endTransaction still runs on the way
        // out.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing lets the next caller reuse this compiled statement instead of building a new
      // one.
      __preparedStmtOfDeleteAllRemoteSubs.release(_stmt);
    }
  }

  // Deletes by exact sku match inside its own transaction. The number of removed rows isn't
  // reported, so callers can't tell whether anything matched.
  @Override
  public void deleteSubscriptionBySku(String sku) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubscriptionBySku.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts. The statement belongs to this call
    // until it is released below.
    _stmt.bindString(_argIndex, sku);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSubscriptionBySku.release(_stmt);
    }
  }

  // Overwrites the deferral fields of the row or rows with this orderId and sku in one
  // transaction. Unmatched arguments change nothing and raise no error.
  @Override
  public void updateDeferInfo(String orderId, String sku, long activeUntilMillisec, int deferDays,
      long deferTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeferInfo.acquire();
    int _argIndex = 1;
    // Placeholder 1 is activeUntilMillisec. This method always stores a value there, never NULL,
    // even though the column can hold NULL.
    _stmt.bindLong(_argIndex, activeUntilMillisec);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deferDays);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, deferTime);
    _argIndex = 4;
    // A null orderId binds NULL. Since "orderId = NULL" is never true in SQL, no row is updated in
    // that case; a null sku below has the same effect.
    if (orderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderId);
    }
    _argIndex = 5;
    if (sku == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sku);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is dropped, so zero matches and one match look the same to the
        // caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDeferInfo.release(_stmt);
    }
  }

  // Observable list of all subscriptions. The query is not run here but each time the LiveData is
  // active and the table has changed.
  @Override
  public LiveData<List<PlaySubscription>> getAllAsync() {
    // ORDER BY isLocalPurchase desc puts rows stored as 1 ahead of rows stored as 0. Within each
    // group the order is whatever SQLite returns.
    final String _sql = "SELECT * FROM play_subscriptions ORDER BY isLocalPurchase desc";
    // Acquired once with zero bind slots and reused on every re-run of call() below. It is
    // released only through finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches play_subscriptions and re-runs call() after that table is invalidated
    // while the LiveData is observed. The false flag means the query isn't wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"play_subscriptions"}, false, new Callable<List<PlaySubscription>>() {
      @Override
      public List<PlaySubscription> call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor, and the null passes no
        // cancellation signal. The cursor is closed in the finally below on every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run, so the column order from SELECT * doesn't
          // matter. A missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfSubscriptionStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionStatusJson");
          final int _cursorIndexOfSubAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "subAlreadyOwned");
          final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfSubscriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionTitle");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
          final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
          final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
          final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
          final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
          final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
          final int _cursorIndexOfDeferDays = CursorUtil.getColumnIndexOrThrow(_cursor, "deferDays");
          final int _cursorIndexOfDeferTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deferTime");
          // Pre-sized from the row count. An empty table yields an empty list, never null.
          final List<PlaySubscription> _result = new ArrayList<PlaySubscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaySubscription _item;
            _item = new PlaySubscription();
            // primaryKey is read with getInt, even though the insert binds it with bindLong.
            _item.primaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            if (_cursor.isNull(_cursorIndexOfSubscriptionStatusJson)) {
              _item.subscriptionStatusJson = null;
            } else {
              _item.subscriptionStatusJson = _cursor.getString(_cursorIndexOfSubscriptionStatusJson);
            }
            final int _tmp;
            // Any non-zero integer reads back as true. For example, 1 gives true and 0 gives
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfSubAlreadyOwned);
            _item.subAlreadyOwned = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
            _item.isLocalPurchase = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _item.platform = null;
            } else {
              _item.platform = _cursor.getString(_cursorIndexOfPlatform);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _item.sku = null;
            } else {
              _item.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfRegionId)) {
              _item.regionId = null;
            } else {
              _item.regionId = _cursor.getString(_cursorIndexOfRegionId);
            }
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _item.packageName = null;
            } else {
              _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            if (_cursor.isNull(_cursorIndexOfSubscriptionTitle)) {
              _item.subscriptionTitle = null;
            } else {
              _item.subscriptionTitle = _cursor.getString(_cursorIndexOfSubscriptionTitle);
            }
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _item.period = null;
            } else {
              _item.period = _cursor.getString(_cursorIndexOfPeriod);
            }
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _item.purchaseToken = null;
            } else {
              _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            // Primitive columns are read with getLong or getInt with no NULL check. On Android a
            // NULL cell reads as 0 this way.
            _item.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
            _item.isEntitlementActive = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWillRenew);
            _item.willRenew = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _item.isExpired = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _item.isCancelled = _tmp_5 != 0;
            // The isNull check keeps a stored NULL apart from 0, so activeUntilMillisec comes back
            // null rather than 0L.
            if (_cursor.isNull(_cursorIndexOfActiveUntilMillisec)) {
              _item.activeUntilMillisec = null;
            } else {
              _item.activeUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
            }
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
            _item.isFreeTrial = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
            _item.isGracePeriod = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAccountHold);
            _item.isAccountHold = _tmp_8 != 0;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _item.orderId = null;
            } else {
              _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _item.priceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            if (_cursor.isNull(_cursorIndexOfPriceCurrencyCode)) {
              _item.priceCurrencyCode = null;
            } else {
              _item.priceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
            }
            _item.deferDays = _cursor.getInt(_cursorIndexOfDeferDays);
            _item.deferTime = _cursor.getLong(_cursorIndexOfDeferTime);
            _result.add(_item);
          }
          // Each run returns a new list, so an observer never sees a list that is changed later.
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays alive for later re-runs.
          _cursor.close();
        }
      }

      // Hands the statement back to Room's pool only when this callable is garbage-collected,
      // because the LiveData can re-run the query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of every row with no ORDER BY, so the row order isn't fixed. It returns an empty
  // list for an empty table.
  @Override
  public List<PlaySubscription> getAllSync() {
    final String _sql = "SELECT * FROM play_subscriptions";
    // Acquired per call, unlike the observable reads, because this query runs only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns a cursor over all rows. Reading it uses the same
    // by-name column lookup as getAllAsync.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfSubscriptionStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionStatusJson");
      final int _cursorIndexOfSubAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "subAlreadyOwned");
      final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
      final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSubscriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionTitle");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
      final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
      final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
      final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
      final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
      final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
      final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
      final int _cursorIndexOfDeferDays = CursorUtil.getColumnIndexOrThrow(_cursor, "deferDays");
      final int _cursorIndexOfDeferTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deferTime");
      // Pre-sized from the row count, as in the observable reads.
      final List<PlaySubscription> _result = new ArrayList<PlaySubscription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaySubscription _item;
        _item = new PlaySubscription();
        // Field-by-field mapping identical to getAllAsync: integers become booleans through a
        // non-zero test, and nullable columns go through isNull first.
        _item.primaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
        if (_cursor.isNull(_cursorIndexOfSubscriptionStatusJson)) {
          _item.subscriptionStatusJson = null;
        } else {
          _item.subscriptionStatusJson = _cursor.getString(_cursorIndexOfSubscriptionStatusJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubAlreadyOwned);
        _item.subAlreadyOwned = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
        _item.isLocalPurchase = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfPlatform)) {
          _item.platform = null;
        } else {
          _item.platform = _cursor.getString(_cursorIndexOfPlatform);
        }
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _item.sku = null;
        } else {
          _item.sku = _cursor.getString(_cursorIndexOfSku);
        }
        if (_cursor.isNull(_cursorIndexOfRegionId)) {
          _item.regionId = null;
        } else {
          _item.regionId = _cursor.getString(_cursorIndexOfRegionId);
        }
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _item.packageName = null;
        } else {
          _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        if (_cursor.isNull(_cursorIndexOfSubscriptionTitle)) {
          _item.subscriptionTitle = null;
        } else {
          _item.subscriptionTitle = _cursor.getString(_cursorIndexOfSubscriptionTitle);
        }
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _item.period = null;
        } else {
          _item.period = _cursor.getString(_cursorIndexOfPeriod);
        }
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _item.purchaseToken = null;
        } else {
          _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
        _item.isEntitlementActive = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWillRenew);
        _item.willRenew = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
        _item.isExpired = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _item.isCancelled = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfActiveUntilMillisec)) {
          _item.activeUntilMillisec = null;
        } else {
          _item.activeUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
        }
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
        _item.isFreeTrial = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
        _item.isGracePeriod = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsAccountHold);
        _item.isAccountHold = _tmp_8 != 0;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _item.orderId = null;
        } else {
          _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.priceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
        if (_cursor.isNull(_cursorIndexOfPriceCurrencyCode)) {
          _item.priceCurrencyCode = null;
        } else {
          _item.priceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
        }
        _item.deferDays = _cursor.getInt(_cursorIndexOfDeferDays);
        _item.deferTime = _cursor.getLong(_cursorIndexOfDeferTime);
        _result.add(_item);
      }
      // The returned list is built fresh on each call and isn't shared with any other read.
      return _result;
    } finally {
      // The cursor is closed first, then the statement goes back to the pool. Both happen even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable single subscription for one primaryKey value. It is re-queried whenever
  // play_subscriptions changes, even if the change touched other rows.
  @Override
  public LiveData<PlaySubscription> getSubscriptionByIdAsync(int localKeyId) {
    final String _sql = "SELECT * FROM play_subscriptions where primaryKey = ?";
    // One bind slot for the key in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here, so every re-run of the query looks up the same localKeyId.
    _statement.bindLong(_argIndex, localKeyId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"play_subscriptions"}, false, new Callable<PlaySubscription>() {
      @Override
      public PlaySubscription call() throws Exception {
        // Same query call as the list reads; this time at most the first row is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved before the row check, so a missing column throws even when
          // no row matches.
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfSubscriptionStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionStatusJson");
          final int _cursorIndexOfSubAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "subAlreadyOwned");
          final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfSubscriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionTitle");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
          final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
          final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
          final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
          final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
          final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
          final int _cursorIndexOfDeferDays = CursorUtil.getColumnIndexOrThrow(_cursor, "deferDays");
          final int _cursorIndexOfDeferTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deferTime");
          final PlaySubscription _result;
          // Only the first row is read. When nothing matches, the LiveData receives null, so
          // observers must handle a null value.
          if(_cursor.moveToFirst()) {
            _result = new PlaySubscription();
            // Mapping identical to the list reads, written into the single result object.
            _result.primaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            if (_cursor.isNull(_cursorIndexOfSubscriptionStatusJson)) {
              _result.subscriptionStatusJson = null;
            } else {
              _result.subscriptionStatusJson = _cursor.getString(_cursorIndexOfSubscriptionStatusJson);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubAlreadyOwned);
            _result.subAlreadyOwned = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
            _result.isLocalPurchase = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _result.platform = null;
            } else {
              _result.platform = _cursor.getString(_cursorIndexOfPlatform);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _result.sku = null;
            } else {
              _result.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfRegionId)) {
              _result.regionId = null;
            } else {
              _result.regionId = _cursor.getString(_cursorIndexOfRegionId);
            }
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _result.packageName = null;
            } else {
              _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            if (_cursor.isNull(_cursorIndexOfSubscriptionTitle)) {
              _result.subscriptionTitle = null;
            } else {
              _result.subscriptionTitle = _cursor.getString(_cursorIndexOfSubscriptionTitle);
            }
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _result.period = null;
            } else {
              _result.period = _cursor.getString(_cursorIndexOfPeriod);
            }
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _result.purchaseToken = null;
            } else {
              _result.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            _result.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
            _result.isEntitlementActive = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWillRenew);
            _result.willRenew = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _result.isExpired = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _result.isCancelled = _tmp_5 != 0;
            if (_cursor.isNull(_cursorIndexOfActiveUntilMillisec)) {
              _result.activeUntilMillisec = null;
            } else {
              _result.activeUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
            }
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
            _result.isFreeTrial = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
            _result.isGracePeriod = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAccountHold);
            _result.isAccountHold = _tmp_8 != 0;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _result.orderId = null;
            } else {
              _result.orderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _result.priceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            if (_cursor.isNull(_cursorIndexOfPriceCurrencyCode)) {
              _result.priceCurrencyCode = null;
            } else {
              _result.priceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
            }
            _result.deferDays = _cursor.getInt(_cursorIndexOfDeferDays);
            _result.deferTime = _cursor.getLong(_cursorIndexOfDeferTime);
          } else {
            // A key that matches no row, for example one that deleteSubs just removed, produces
            // null here.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, whether a row was found or not.
          _cursor.close();
        }
      }

      // The bound statement is held until the callable is collected, for the same reason as in
      // getAllAsync.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Coroutine Flow of all rows in no fixed order. The query runs when the flow is collected and
  // runs again after each change to play_subscriptions.
  @Override
  public Flow<List<PlaySubscription>> getSubscriptionsFlow() {
    final String _sql = "SELECT * FROM play_subscriptions";
    // Zero bind slots, reused by every emission of the flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow runs call() off the collector's thread, without a transaction because of the
    // false flag, and emits a fresh list after each invalidation of the named table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"play_subscriptions"}, new Callable<List<PlaySubscription>>() {
      @Override
      public List<PlaySubscription> call() throws Exception {
        // Each emission opens its own cursor over the whole table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The same by-name column resolution as getAllAsync, redone on every emission.
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfSubscriptionStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionStatusJson");
          final int _cursorIndexOfSubAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "subAlreadyOwned");
          final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfSubscriptionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionTitle");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
          final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
          final int _cursorIndexOfIsExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpired");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
          final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
          final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
          final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfPriceAmountMicros = CursorUtil.getColumnIndexOrThrow(_cursor, "priceAmountMicros");
          final int _cursorIndexOfPriceCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "priceCurrencyCode");
          final int _cursorIndexOfDeferDays = CursorUtil.getColumnIndexOrThrow(_cursor, "deferDays");
          final int _cursorIndexOfDeferTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deferTime");
          // Sized to the row count. An empty table emits an empty list.
          final List<PlaySubscription> _result = new ArrayList<PlaySubscription>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaySubscription _item;
            _item = new PlaySubscription();
            // Row mapping matches the other list reads field for field. A change to the entity's
            // columns has to be made in all four read paths and in the insert binding.
            _item.primaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            if (_cursor.isNull(_cursorIndexOfSubscriptionStatusJson)) {
              _item.subscriptionStatusJson = null;
            } else {
              _item.subscriptionStatusJson = _cursor.getString(_cursorIndexOfSubscriptionStatusJson);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubAlreadyOwned);
            _item.subAlreadyOwned = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
            _item.isLocalPurchase = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfPlatform)) {
              _item.platform = null;
            } else {
              _item.platform = _cursor.getString(_cursorIndexOfPlatform);
            }
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _item.sku = null;
            } else {
              _item.sku = _cursor.getString(_cursorIndexOfSku);
            }
            if (_cursor.isNull(_cursorIndexOfRegionId)) {
              _item.regionId = null;
            } else {
              _item.regionId = _cursor.getString(_cursorIndexOfRegionId);
            }
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _item.packageName = null;
            } else {
              _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            if (_cursor.isNull(_cursorIndexOfSubscriptionTitle)) {
              _item.subscriptionTitle = null;
            } else {
              _item.subscriptionTitle = _cursor.getString(_cursorIndexOfSubscriptionTitle);
            }
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _item.period = null;
            } else {
              _item.period = _cursor.getString(_cursorIndexOfPeriod);
            }
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _item.purchaseToken = null;
            } else {
              _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            _item.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
            _item.isEntitlementActive = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWillRenew);
            _item.willRenew = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpired);
            _item.isExpired = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _item.isCancelled = _tmp_5 != 0;
            if (_cursor.isNull(_cursorIndexOfActiveUntilMillisec)) {
              _item.activeUntilMillisec = null;
            } else {
              _item.activeUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
            }
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
            _item.isFreeTrial = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
            _item.isGracePeriod = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAccountHold);
            _item.isAccountHold = _tmp_8 != 0;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _item.orderId = null;
            } else {
              _item.orderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            _item.priceAmountMicros = _cursor.getLong(_cursorIndexOfPriceAmountMicros);
            if (_cursor.isNull(_cursorIndexOfPriceCurrencyCode)) {
              _item.priceCurrencyCode = null;
            } else {
              _item.priceCurrencyCode = _cursor.getString(_cursorIndexOfPriceCurrencyCode);
            }
            _item.deferDays = _cursor.getInt(_cursorIndexOfDeferDays);
            _item.deferTime = _cursor.getLong(_cursorIndexOfDeferTime);
            _result.add(_item);
          }
          // Each emitted list is a new object built from a fresh cursor.
          return _result;
        } finally {
          // Closing the cursor after every emission avoids leaving one open between table changes.
          _cursor.close();
        }
      }

      // Releases the shared query only once the callable is collected, after the flow can no
      // longer re-run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column here maps directly to a SQLite string or integer,
  // so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
