package com.lorlevex.news.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlevex.news.db.entities.AccountAndConfig;
import com.lorlevex.news.db.entities.AccountEntity;
import com.lorlevex.news.db.entities.DisplayConfigEntity;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;

  private final EntityInsertionAdapter<DisplayConfigEntity> __insertionAdapterOfDisplayConfigEntity;

  private final EntityDeletionOrUpdateAdapter<AccountEntity> __updateAdapterOfAccountEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeactivateOtherAccounts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplayName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAccountVerifiedStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAccountSession;

  private final SharedSQLiteStatement __preparedStmtOfClearDisplayConfig;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplayConfigShowAds;

  public AccountDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `accounts` (`id`,`first_name`,`last_name`,`username`,`email`,`auth_token`,`subscribed`,`logged_in`,`active`,`anonymous`,`user_ref`,`session_id`,`session_timestamp`,`email_verified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.firstName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.lastName);
        }
        if (entity.username == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.username);
        }
        if (entity.email == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.email);
        }
        if (entity.authToken == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.authToken);
        }
        final int _tmp = entity.subscribed ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.loggedIn ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.active ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.anonymous ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        if (entity.userRef == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.userRef);
        }
        if (entity.sessionId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.sessionId);
        }
        statement.bindLong(13, entity.sessionTimestamp);
        statement.bindLong(14, entity.emailVerified);
      }
    };
    this.__insertionAdapterOfDisplayConfigEntity = new EntityInsertionAdapter<DisplayConfigEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `display_configs` (`id`,`account_id`,`show_ads`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DisplayConfigEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.accountId);
        final int _tmp = entity.showAds ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__updateAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `accounts` SET `id` = ?,`first_name` = ?,`last_name` = ?,`username` = ?,`email` = ?,`auth_token` = ?,`subscribed` = ?,`logged_in` = ?,`active` = ?,`anonymous` = ?,`user_ref` = ?,`session_id` = ?,`session_timestamp` = ?,`email_verified` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AccountEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.firstName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.lastName);
        }
        if (entity.username == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.username);
        }
        if (entity.email == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.email);
        }
        if (entity.authToken == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.authToken);
        }
        final int _tmp = entity.subscribed ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.loggedIn ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2 = entity.active ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3 = entity.anonymous ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        if (entity.userRef == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.userRef);
        }
        if (entity.sessionId == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.sessionId);
        }
        statement.bindLong(13, entity.sessionTimestamp);
        statement.bindLong(14, entity.emailVerified);
        statement.bindLong(15, entity.id);
      }
    };
    this.__preparedStmtOfDeactivateOtherAccounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE accounts SET active = 0 WHERE username != ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplayName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE accounts SET first_name = ?, last_name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAccountVerifiedStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE accounts SET email_verified = ? WHERE username = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAccountSession = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE accounts SET session_id = ?, session_timestamp = ?, auth_token = ? WHERE username = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDisplayConfig = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM display_configs WHERE account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDisplayConfigShowAds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE display_configs SET show_ads = ? WHERE account_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AccountEntity account) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountEntity.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDisplayConfig(final DisplayConfigEntity newConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDisplayConfigEntity.insert(newConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AccountEntity currentAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountEntity.handle(currentAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deactivateOtherAccounts(final String userName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateOtherAccounts.acquire();
    int _argIndex = 1;
    if (userName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeactivateOtherAccounts.release(_stmt);
    }
  }

  @Override
  public void updateDisplayName(final String firstName, final String lastName,
      final long accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplayName.acquire();
    int _argIndex = 1;
    if (firstName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, firstName);
    }
    _argIndex = 2;
    if (lastName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastName);
    }
    _argIndex = 3;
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
      __preparedStmtOfUpdateDisplayName.release(_stmt);
    }
  }

  @Override
  public void updateAccountVerifiedStatus(final String username, final int emailVerified) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccountVerifiedStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, emailVerified);
    _argIndex = 2;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAccountVerifiedStatus.release(_stmt);
    }
  }

  @Override
  public void updateAccountSession(final String username, final String sessionId,
      final long sessionTimestamp, final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAccountSession.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, sessionTimestamp);
    _argIndex = 3;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 4;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateAccountSession.release(_stmt);
    }
  }

  @Override
  public void clearDisplayConfig(final long accountId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDisplayConfig.acquire();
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
      __preparedStmtOfClearDisplayConfig.release(_stmt);
    }
  }

  @Override
  public void updateDisplayConfigShowAds(final long accountId, final boolean showAds) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplayConfigShowAds.acquire();
    int _argIndex = 1;
    final int _tmp = showAds ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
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
      __preparedStmtOfUpdateDisplayConfigShowAds.release(_stmt);
    }
  }

  @Override
  public AccountEntity getCurrentAccount() {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
      final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
      final AccountEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new AccountEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _result.authToken = null;
        } else {
          _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
        _result.subscribed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
        _result.loggedIn = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _result.active = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
        _result.anonymous = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUserRef)) {
          _result.userRef = null;
        } else {
          _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
        }
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
        _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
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
  public Flow<AccountEntity> getCurrentAccountFlow() {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"accounts"}, new Callable<AccountEntity>() {
      @Override
      @NonNull
      public AccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final AccountEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new AccountEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _result.firstName = null;
            } else {
              _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _result.lastName = null;
            } else {
              _result.lastName = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _result.username = null;
            } else {
              _result.username = _cursor.getString(_cursorIndexOfUsername);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _result.authToken = null;
            } else {
              _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
            _result.subscribed = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
            _result.loggedIn = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
            _result.active = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
            _result.anonymous = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfUserRef)) {
              _result.userRef = null;
            } else {
              _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
            }
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _result.sessionId = null;
            } else {
              _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
            _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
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

  @Override
  public LiveData<AccountEntity> getCurrentAccountAsync() {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"accounts"}, false, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final AccountEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new AccountEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _result.firstName = null;
            } else {
              _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _result.lastName = null;
            } else {
              _result.lastName = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _result.username = null;
            } else {
              _result.username = _cursor.getString(_cursorIndexOfUsername);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _result.authToken = null;
            } else {
              _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
            _result.subscribed = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
            _result.loggedIn = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
            _result.active = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
            _result.anonymous = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfUserRef)) {
              _result.userRef = null;
            } else {
              _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
            }
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _result.sessionId = null;
            } else {
              _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
            _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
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

  @Override
  public Object getCurrentAccountSuspend(final Continuation<? super AccountEntity> arg0) {
    final String _sql = "SELECT * FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final AccountEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new AccountEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _result.firstName = null;
            } else {
              _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _result.lastName = null;
            } else {
              _result.lastName = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _result.username = null;
            } else {
              _result.username = _cursor.getString(_cursorIndexOfUsername);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _result.authToken = null;
            } else {
              _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
            _result.subscribed = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
            _result.loggedIn = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
            _result.active = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
            _result.anonymous = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfUserRef)) {
              _result.userRef = null;
            } else {
              _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
            }
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _result.sessionId = null;
            } else {
              _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
            _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, arg0);
  }

  @Override
  public LiveData<AccountAndConfig> getCurrentAccountAndConfigAsync() {
    final String _sql = "SELECT * FROM accounts ORDER BY session_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"display_configs",
        "accounts"}, false, new Callable<AccountAndConfig>() {
      @Override
      @Nullable
      public AccountAndConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
          final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
          final LongSparseArray<DisplayConfigEntity> _collectionDisplayConfig = new LongSparseArray<DisplayConfigEntity>();
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey != null) {
              _collectionDisplayConfig.put(_tmpKey, null);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdisplayConfigsAscomLorlevexNewsDbEntitiesDisplayConfigEntity(_collectionDisplayConfig);
          final AccountAndConfig _result;
          if (_cursor.moveToFirst()) {
            final AccountEntity _tmpAccount;
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfAuthToken) && _cursor.isNull(_cursorIndexOfSubscribed) && _cursor.isNull(_cursorIndexOfLoggedIn) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfAnonymous) && _cursor.isNull(_cursorIndexOfUserRef) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfSessionTimestamp) && _cursor.isNull(_cursorIndexOfEmailVerified))) {
              _tmpAccount = new AccountEntity();
              _tmpAccount.id = _cursor.getLong(_cursorIndexOfId);
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpAccount.firstName = null;
              } else {
                _tmpAccount.firstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpAccount.lastName = null;
              } else {
                _tmpAccount.lastName = _cursor.getString(_cursorIndexOfLastName);
              }
              if (_cursor.isNull(_cursorIndexOfUsername)) {
                _tmpAccount.username = null;
              } else {
                _tmpAccount.username = _cursor.getString(_cursorIndexOfUsername);
              }
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpAccount.email = null;
              } else {
                _tmpAccount.email = _cursor.getString(_cursorIndexOfEmail);
              }
              if (_cursor.isNull(_cursorIndexOfAuthToken)) {
                _tmpAccount.authToken = null;
              } else {
                _tmpAccount.authToken = _cursor.getString(_cursorIndexOfAuthToken);
              }
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
              _tmpAccount.subscribed = _tmp != 0;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
              _tmpAccount.loggedIn = _tmp_1 != 0;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
              _tmpAccount.active = _tmp_2 != 0;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
              _tmpAccount.anonymous = _tmp_3 != 0;
              if (_cursor.isNull(_cursorIndexOfUserRef)) {
                _tmpAccount.userRef = null;
              } else {
                _tmpAccount.userRef = _cursor.getString(_cursorIndexOfUserRef);
              }
              if (_cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpAccount.sessionId = null;
              } else {
                _tmpAccount.sessionId = _cursor.getString(_cursorIndexOfSessionId);
              }
              _tmpAccount.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
              _tmpAccount.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
            } else {
              _tmpAccount = null;
            }
            final DisplayConfigEntity _tmpDisplayConfig;
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            }
            if (_tmpKey_1 != null) {
              _tmpDisplayConfig = _collectionDisplayConfig.get(_tmpKey_1);
            } else {
              _tmpDisplayConfig = null;
            }
            _result = new AccountAndConfig();
            _result.account = _tmpAccount;
            _result.displayConfig = _tmpDisplayConfig;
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

  @Override
  public AccountEntity getAccountByUsername(final String userName) {
    final String _sql = "SELECT * FROM accounts WHERE username = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
      final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
      final AccountEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new AccountEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _result.authToken = null;
        } else {
          _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
        _result.subscribed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
        _result.loggedIn = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _result.active = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
        _result.anonymous = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUserRef)) {
          _result.userRef = null;
        } else {
          _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
        }
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
        _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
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
  public AccountEntity getAnonymousAccount() {
    final String _sql = "SELECT * FROM accounts WHERE email = \"\" OR email IS NULL ORDER BY session_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribed");
      final int _cursorIndexOfLoggedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_in");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
      final int _cursorIndexOfUserRef = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ref");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfSessionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "session_timestamp");
      final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified");
      final AccountEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new AccountEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLastName);
        }
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _result.username = null;
        } else {
          _result.username = _cursor.getString(_cursorIndexOfUsername);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _result.authToken = null;
        } else {
          _result.authToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSubscribed);
        _result.subscribed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedIn);
        _result.loggedIn = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        _result.active = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAnonymous);
        _result.anonymous = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUserRef)) {
          _result.userRef = null;
        } else {
          _result.userRef = _cursor.getString(_cursorIndexOfUserRef);
        }
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.sessionTimestamp = _cursor.getLong(_cursorIndexOfSessionTimestamp);
        _result.emailVerified = _cursor.getInt(_cursorIndexOfEmailVerified);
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
  public LiveData<DisplayConfigEntity> getDisplayConfigAsync(final long accountId) {
    final String _sql = "SELECT * FROM display_configs WHERE account_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"display_configs"}, false, new Callable<DisplayConfigEntity>() {
      @Override
      @Nullable
      public DisplayConfigEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfShowAds = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ads");
          final DisplayConfigEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new DisplayConfigEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.accountId = _cursor.getLong(_cursorIndexOfAccountId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowAds);
            _result.showAds = _tmp != 0;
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

  @Override
  public DisplayConfigEntity getDisplayConfig(final long accountId) {
    final String _sql = "SELECT * FROM display_configs WHERE account_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfShowAds = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ads");
      final DisplayConfigEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new DisplayConfigEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.accountId = _cursor.getLong(_cursorIndexOfAccountId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowAds);
        _result.showAds = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private void __fetchRelationshipdisplayConfigsAscomLorlevexNewsDbEntitiesDisplayConfigEntity(
      @NonNull final LongSparseArray<DisplayConfigEntity> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipdisplayConfigsAscomLorlevexNewsDbEntitiesDisplayConfigEntity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`account_id`,`show_ads` FROM `display_configs` WHERE `account_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "account_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfAccountId = 1;
      final int _cursorIndexOfShowAds = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final DisplayConfigEntity _item_1;
          _item_1 = new DisplayConfigEntity();
          _item_1.id = _cursor.getLong(_cursorIndexOfId);
          _item_1.accountId = _cursor.getLong(_cursorIndexOfAccountId);
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfShowAds);
          _item_1.showAds = _tmp != 0;
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
