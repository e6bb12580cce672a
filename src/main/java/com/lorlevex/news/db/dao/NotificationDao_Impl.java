/*
 * Stores and reads news notifications in one SQLite table through Room, mapping each
 * NotificationEntity and its optional embedded AuthorEntity to 34 flat columns. Writes go through
 * an insert-or-replace adapter, five reusable update statements and two statements built per call
 * for lists of ids, and each write runs inside its own transaction on the shared RoomDatabase.
 * Reads rebuild entities column by column, turning the 0/1 flags back into booleans and an
 * all-NULL set of author columns back into a null author. Removal is mostly soft: rows are flagged
 * deleted and hidden from the observable list, while a separate method removes them for good.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.AuthorEntity;
import com.lorlevex.news.db.entities.NotificationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation whose methods each open their own transaction or query; none of them
 * begins or commits a transaction that spans calls, so combining several calls atomically has to
 * be done by the caller around them.
 */
public final class NotificationDao_Impl implements NotificationDao {
  /**
   * Database every statement here is compiled against and whose transactions wrap each write; the
   * LiveData query also registers with its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Binds a NotificationEntity into the 34-slot INSERT OR REPLACE statement; shared by every call
   * to insert.
   */
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  /**
   * Reusable statement that sets read_timestamp on the single row matching an id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadTimestamp;

  /**
   * Reusable statement that replaces the live_info_json text of the row matching an id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLiveInfoJson;

  /**
   * Reusable statement that flags every row as deleted rather than removing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that writes one read_timestamp to every row, deleted ones included.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadTimestampForAll;

  /**
   * Reusable statement that writes one seen value to every row, deleted ones included.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenStatusForAll;

  /**
   * Only supplies the SQL text for each shared statement here; a SharedSQLiteStatement compiles
   * its query when it is first acquired and reuses the compiled form afterwards.
   */
  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      // Slot numbers must follow the column order in createQuery exactly: slots 1 to 16 are the
      // notification's own fields and 17 to 34 the author's, so inserting or removing a column
      // means renumbering every slot after it.
      @Override
      protected void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        // Primitive long fields are bound as they are, so these columns never receive NULL from
        // this adapter.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.readTimeStamp);
        // Each nullable String is bound as SQL NULL when absent, because the read side checks
        // isNull before calling getString.
        if (value.link == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.link);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        stmt.bindLong(5, value.publishDate);
        stmt.bindLong(6, value.updatedDate);
        if (value.thumbnail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbnail);
        }
        if (value.thumbnailSmall == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.thumbnailSmall);
        }
        if (value.featuredVideoUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.featuredVideoUrl);
        }
        if (value.featuredAudioUrl == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.featuredAudioUrl);
        }
        if (value.content == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.content);
        }
        // The boxed Integer category and parent ids are stored through bindLong and read back with
        // getInt, so NULL means the value was absent.
        if (value.primaryCatId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.primaryCatId);
        }
        if (value.termTopParent == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.termTopParent);
        }
        if (value.liveInfoJson == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.liveInfoJson);
        }
        // SQLite has no boolean type, so the flags are stored as 1 for true and 0 for false; the
        // read side treats any nonzero value as true.
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.seen ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        // The author is flattened into the author_* columns of the same row instead of a separate
        // table.
        final AuthorEntity _tmpAuthor = value.author;
        if (_tmpAuthor != null) {
          stmt.bindLong(17, _tmpAuthor.id);
          if (_tmpAuthor.name == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAuthor.name);
          }
          if (_tmpAuthor.bio == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAuthor.bio);
          }
          if (_tmpAuthor.firstName == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAuthor.firstName);
          }
          if (_tmpAuthor.lastName == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAuthor.lastName);
          }
          if (_tmpAuthor.title == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAuthor.title);
          }
          if (_tmpAuthor.email == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpAuthor.email);
          }
          if (_tmpAuthor.organization == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpAuthor.organization);
          }
          if (_tmpAuthor.website == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpAuthor.website);
          }
          if (_tmpAuthor.gplus == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpAuthor.gplus);
          }
          if (_tmpAuthor.twitterId == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpAuthor.twitterId);
          }
          if (_tmpAuthor.showTwitter == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpAuthor.showTwitter);
          }
          if (_tmpAuthor.facebook == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpAuthor.facebook);
          }
          if (_tmpAuthor.avatarUrl == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpAuthor.avatarUrl);
          }
          if (_tmpAuthor.photoUrl == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpAuthor.photoUrl);
          }
          if (_tmpAuthor.pageLink == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpAuthor.pageLink);
          }
          if (_tmpAuthor.slug == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpAuthor.slug);
          }
          // postId is primitive and is always bound as a number whenever an author exists.
          stmt.bindLong(34, _tmpAuthor.postId);
        } else {
          // With no author, all eighteen author columns get NULL; the read code relies on exactly
          // this all-NULL pattern to give back a null author.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
      }

      // OR REPLACE makes a new row that collides with an existing one on a unique or primary key
      // delete that row first, so re-inserting a notification also overwrites its read_timestamp,
      // deleted and seen values with whatever the entity carries.
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`id`,`read_timestamp`,`link`,`title`,`publish_date`,`updated_date`,`thumbnail`,`thumbnail_small`,`featured_video_url`,`featured_audio_url`,`content`,`primary_cat_id`,`term_top_parent`,`live_info_json`,`deleted`,`seen`,`author_id`,`author_name`,`author_bio`,`author_first_name`,`author_last_name`,`author_title`,`author_email`,`author_organization`,`author_website`,`author_gplus`,`author_twitter_id`,`author_show_twitter`,`author_facebook`,`author_avatar_url`,`author_photo_url`,`author_page_link`,`author_slug`,`author_post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Placeholder order is timestamp first and id second; updateReadTimestamp binds in that same
    // order.
    this.__preparedStmtOfUpdateReadTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update notifications set read_timestamp = ? where id = ?";
        return _query;
      }
    };
    // Same placeholder order as the read-timestamp update: the new JSON text first, the id second.
    this.__preparedStmtOfUpdateLiveInfoJson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update notifications set live_info_json = ? where id = ?";
        return _query;
      }
    };
    // Soft delete for the whole table: rows stay, so getCount and getNotificationById still see
    // them, while getNotificationsAsync filters them out.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update notifications set deleted = 1";
        return _query;
      }
    };
    // No WHERE clause, so every row is changed.
    this.__preparedStmtOfUpdateReadTimestampForAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update notifications set read_timestamp = ?";
        return _query;
      }
    };
    // No WHERE clause; the boolean is bound as 0 or 1 by updateSeenStatusForAll.
    this.__preparedStmtOfUpdateSeenStatusForAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update notifications set seen = ?";
        return _query;
      }
    };
  }

  /**
   * Wraps the single insert in a transaction so the row is committed only when
   * setTransactionSuccessful was reached; an exception skips that call and endTransaction rolls
   * back.
   */
  @Override
  public void insert(final NotificationEntity notificationEntity) {
    // Room check that this blocking call is not made while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationEntity.insert(notificationEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the read time of one notification; an id with no row changes nothing and raises no error.
   */
  @Override
  public void updateReadTimestamp(final long notificationId, final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens, and is always
    // released in the outer finally so the next caller can reuse it even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadTimestamp.acquire();
    int _argIndex = 1;
    // Slot 1 is the new timestamp and slot 2 the id, matching the SET-then-WHERE order of the
    // query; swapping them would write the id as a timestamp.
    _stmt.bindLong(_argIndex, timeStamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notificationId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateReadTimestamp.release(_stmt);
    }
  }

  /**
   * Replaces the stored live-info text of one notification; like the other single-row updates, a
   * missing id leaves the table unchanged.
   */
  @Override
  public void updateLiveInfoJson(final long notificationId, final String liveInfoJson) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLiveInfoJson.acquire();
    int _argIndex = 1;
    // Text goes into slot 1 and the id into slot 2, following the placeholder order of the query.
    _stmt.bindString(_argIndex, liveInfoJson);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notificationId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLiveInfoJson.release(_stmt);
    }
  }

  /**
   * Marks every notification deleted in one statement; the count of affected rows is not returned.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound, so the acquired statement runs as compiled.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Gives every row, including soft-deleted ones, the same read timestamp.
   */
  @Override
  public void updateReadTimestampForAll(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadTimestampForAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateReadTimestampForAll.release(_stmt);
    }
  }

  /**
   * Sets the seen flag on every row at once.
   */
  @Override
  public void updateSeenStatusForAll(final boolean seen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeenStatusForAll.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Converts the boolean to the 0/1 form the seen column holds; for example false is stored as
    // 0.
    _tmp = seen ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSeenStatusForAll.release(_stmt);
    }
  }

  /**
   * Returns an observable list of at most limit non-deleted notifications, newest publish_date
   * first; deleted rows are excluded by the WHERE clause, so the deleted field of each result is
   * false.
   */
  @Override
  public LiveData<List<NotificationEntity>> getNotificationsAsync(final int limit) {
    final String _sql = "select * from notifications where deleted = 0 order by publish_date desc limit ?";
    // The query is prepared and bound once here, then reused for every re-run of the callable
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a long; SQLite treats a negative LIMIT as no limit, so passing -1
    // returns all non-deleted rows.
    _statement.bindLong(_argIndex, limit);
    // The LiveData re-runs the callable whenever the notifications table is invalidated, so any
    // write made by this DAO refreshes observers; the false argument runs each read outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"notifications"}, false, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        // Opens a cursor with no cancellation signal; it is closed in the finally block below on
        // both success and failure.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name and getColumnIndexOrThrow throws if one is missing, so a
          // table that lacks any of these 34 columns fails on the first read instead of returning
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfReadTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "read_timestamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
          final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
          final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_cat_id");
          final int _cursorIndexOfTermTopParent = CursorUtil.getColumnIndexOrThrow(_cursor, "term_top_parent");
          final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
          final int _cursorIndexOfAuthorBio = CursorUtil.getColumnIndexOrThrow(_cursor, "author_bio");
          final int _cursorIndexOfAuthorFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_first_name");
          final int _cursorIndexOfAuthorLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_last_name");
          final int _cursorIndexOfAuthorTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "author_title");
          final int _cursorIndexOfAuthorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "author_email");
          final int _cursorIndexOfAuthorOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "author_organization");
          final int _cursorIndexOfAuthorWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "author_website");
          final int _cursorIndexOfAuthorGplus = CursorUtil.getColumnIndexOrThrow(_cursor, "author_gplus");
          final int _cursorIndexOfAuthorTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_twitter_id");
          final int _cursorIndexOfAuthorShowTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "author_show_twitter");
          final int _cursorIndexOfAuthorFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "author_facebook");
          final int _cursorIndexOfAuthorAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author_avatar_url");
          final int _cursorIndexOfAuthorPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author_photo_url");
          final int _cursorIndexOfAuthorPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "author_page_link");
          final int _cursorIndexOfAuthorSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "author_slug");
          final int _cursorIndexOfAuthorPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_post_id");
          // The row count is used only as the starting capacity of the list.
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AuthorEntity _tmpAuthor;
            // An author object is built only when at least one of its eighteen columns is
            // non-NULL; a row written with no author has all of them NULL and so comes back with
            // author set to null.
            if (! (_cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorBio) && _cursor.isNull(_cursorIndexOfAuthorFirstName) && _cursor.isNull(_cursorIndexOfAuthorLastName) && _cursor.isNull(_cursorIndexOfAuthorTitle) && _cursor.isNull(_cursorIndexOfAuthorEmail) && _cursor.isNull(_cursorIndexOfAuthorOrganization) && _cursor.isNull(_cursorIndexOfAuthorWebsite) && _cursor.isNull(_cursorIndexOfAuthorGplus) && _cursor.isNull(_cursorIndexOfAuthorTwitterId) && _cursor.isNull(_cursorIndexOfAuthorShowTwitter) && _cursor.isNull(_cursorIndexOfAuthorFacebook) && _cursor.isNull(_cursorIndexOfAuthorAvatarUrl) && _cursor.isNull(_cursorIndexOfAuthorPhotoUrl) && _cursor.isNull(_cursorIndexOfAuthorPageLink) && _cursor.isNull(_cursorIndexOfAuthorSlug) && _cursor.isNull(_cursorIndexOfAuthorPostId))) {
              _tmpAuthor = new AuthorEntity();
              // id and postId are read without a null check because they are primitive fields.
              _tmpAuthor.id = _cursor.getLong(_cursorIndexOfAuthorId);
              if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                _tmpAuthor.name = null;
              } else {
                _tmpAuthor.name = _cursor.getString(_cursorIndexOfAuthorName);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorBio)) {
                _tmpAuthor.bio = null;
              } else {
                _tmpAuthor.bio = _cursor.getString(_cursorIndexOfAuthorBio);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorFirstName)) {
                _tmpAuthor.firstName = null;
              } else {
                _tmpAuthor.firstName = _cursor.getString(_cursorIndexOfAuthorFirstName);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorLastName)) {
                _tmpAuthor.lastName = null;
              } else {
                _tmpAuthor.lastName = _cursor.getString(_cursorIndexOfAuthorLastName);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorTitle)) {
                _tmpAuthor.title = null;
              } else {
                _tmpAuthor.title = _cursor.getString(_cursorIndexOfAuthorTitle);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorEmail)) {
                _tmpAuthor.email = null;
              } else {
                _tmpAuthor.email = _cursor.getString(_cursorIndexOfAuthorEmail);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorOrganization)) {
                _tmpAuthor.organization = null;
              } else {
                _tmpAuthor.organization = _cursor.getString(_cursorIndexOfAuthorOrganization);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorWebsite)) {
                _tmpAuthor.website = null;
              } else {
                _tmpAuthor.website = _cursor.getString(_cursorIndexOfAuthorWebsite);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorGplus)) {
                _tmpAuthor.gplus = null;
              } else {
                _tmpAuthor.gplus = _cursor.getString(_cursorIndexOfAuthorGplus);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorTwitterId)) {
                _tmpAuthor.twitterId = null;
              } else {
                _tmpAuthor.twitterId = _cursor.getString(_cursorIndexOfAuthorTwitterId);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorShowTwitter)) {
                _tmpAuthor.showTwitter = null;
              } else {
                _tmpAuthor.showTwitter = _cursor.getString(_cursorIndexOfAuthorShowTwitter);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorFacebook)) {
                _tmpAuthor.facebook = null;
              } else {
                _tmpAuthor.facebook = _cursor.getString(_cursorIndexOfAuthorFacebook);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorAvatarUrl)) {
                _tmpAuthor.avatarUrl = null;
              } else {
                _tmpAuthor.avatarUrl = _cursor.getString(_cursorIndexOfAuthorAvatarUrl);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorPhotoUrl)) {
                _tmpAuthor.photoUrl = null;
              } else {
                _tmpAuthor.photoUrl = _cursor.getString(_cursorIndexOfAuthorPhotoUrl);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorPageLink)) {
                _tmpAuthor.pageLink = null;
              } else {
                _tmpAuthor.pageLink = _cursor.getString(_cursorIndexOfAuthorPageLink);
              }
              if (_cursor.isNull(_cursorIndexOfAuthorSlug)) {
                _tmpAuthor.slug = null;
              } else {
                _tmpAuthor.slug = _cursor.getString(_cursorIndexOfAuthorSlug);
              }
              _tmpAuthor.postId = _cursor.getLong(_cursorIndexOfAuthorPostId);
            }  else  {
              _tmpAuthor = null;
            }
            // Each row becomes a fresh entity, so the list holds independent objects rather than
            // views on the cursor.
            final NotificationEntity _item;
            _item = new NotificationEntity();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.readTimeStamp = _cursor.getLong(_cursorIndexOfReadTimeStamp);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item.link = null;
            } else {
              _item.link = _cursor.getString(_cursorIndexOfLink);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
            _item.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _item.thumbnail = null;
            } else {
              _item.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
              _item.thumbnailSmall = null;
            } else {
              _item.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
            }
            if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
              _item.featuredVideoUrl = null;
            } else {
              _item.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
              _item.featuredAudioUrl = null;
            } else {
              _item.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
            }
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _item.content = null;
            } else {
              _item.content = _cursor.getString(_cursorIndexOfContent);
            }
            if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
              _item.primaryCatId = null;
            } else {
              // Category and parent ids keep their null state through the isNull check before
              // getInt.
              _item.primaryCatId = _cursor.getInt(_cursorIndexOfPrimaryCatId);
            }
            if (_cursor.isNull(_cursorIndexOfTermTopParent)) {
              _item.termTopParent = null;
            } else {
              _item.termTopParent = _cursor.getInt(_cursorIndexOfTermTopParent);
            }
            if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
              _item.liveInfoJson = null;
            } else {
              _item.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
            }
            final int _tmp;
            // Any nonzero integer in the flag columns reads back as true, for example 1 gives true
            // and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _item.deleted = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
            _item.seen = _tmp_1 != 0;
            // The author built above, or null, is attached last.
            _item.author = _tmpAuthor;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is reused across every refresh, so it is released only when the callable
      // itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts every row in the table, soft-deleted ones included, so the result can be larger than
   * the size of the list from getNotificationsAsync.
   */
  @Override
  public int getCount() {
    final String _sql = "select COUNT() from notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT() always yields one row, and the empty-cursor branch still falls back to 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query are released in finally, so an exception while
      // reading still returns the query to Room's pool.
      _statement.release();
    }
  }

  /**
   * Looks up one notification by id and returns null when no row matches; this lookup does not
   * check the deleted flag, so a soft-deleted notification is still returned.
   */
  @Override
  public NotificationEntity getNotificationById(final long notificationId) {
    final String _sql = "select * from notifications where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound to the requested id before the query runs.
    _statement.bindLong(_argIndex, notificationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReadTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "read_timestamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfThumbnailSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_small");
      final int _cursorIndexOfFeaturedVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_video_url");
      final int _cursorIndexOfFeaturedAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_audio_url");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfPrimaryCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_cat_id");
      final int _cursorIndexOfTermTopParent = CursorUtil.getColumnIndexOrThrow(_cursor, "term_top_parent");
      final int _cursorIndexOfLiveInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "live_info_json");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
      final int _cursorIndexOfAuthorBio = CursorUtil.getColumnIndexOrThrow(_cursor, "author_bio");
      final int _cursorIndexOfAuthorFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_first_name");
      final int _cursorIndexOfAuthorLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_last_name");
      final int _cursorIndexOfAuthorTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "author_title");
      final int _cursorIndexOfAuthorEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "author_email");
      final int _cursorIndexOfAuthorOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "author_organization");
      final int _cursorIndexOfAuthorWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "author_website");
      final int _cursorIndexOfAuthorGplus = CursorUtil.getColumnIndexOrThrow(_cursor, "author_gplus");
      final int _cursorIndexOfAuthorTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_twitter_id");
      final int _cursorIndexOfAuthorShowTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "author_show_twitter");
      final int _cursorIndexOfAuthorFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "author_facebook");
      final int _cursorIndexOfAuthorAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author_avatar_url");
      final int _cursorIndexOfAuthorPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "author_photo_url");
      final int _cursorIndexOfAuthorPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "author_page_link");
      final int _cursorIndexOfAuthorSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "author_slug");
      final int _cursorIndexOfAuthorPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_post_id");
      final NotificationEntity _result;
      // Only the first row is read; LIMIT 1 already caps the result at one.
      if(_cursor.moveToFirst()) {
        final AuthorEntity _tmpAuthor;
        // Same rule as the list query: an all-NULL set of author columns yields a null author,
        // anything else yields an AuthorEntity.
        if (! (_cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorBio) && _cursor.isNull(_cursorIndexOfAuthorFirstName) && _cursor.isNull(_cursorIndexOfAuthorLastName) && _cursor.isNull(_cursorIndexOfAuthorTitle) && _cursor.isNull(_cursorIndexOfAuthorEmail) && _cursor.isNull(_cursorIndexOfAuthorOrganization) && _cursor.isNull(_cursorIndexOfAuthorWebsite) && _cursor.isNull(_cursorIndexOfAuthorGplus) && _cursor.isNull(_cursorIndexOfAuthorTwitterId) && _cursor.isNull(_cursorIndexOfAuthorShowTwitter) && _cursor.isNull(_cursorIndexOfAuthorFacebook) && _cursor.isNull(_cursorIndexOfAuthorAvatarUrl) && _cursor.isNull(_cursorIndexOfAuthorPhotoUrl) && _cursor.isNull(_cursorIndexOfAuthorPageLink) && _cursor.isNull(_cursorIndexOfAuthorSlug) && _cursor.isNull(_cursorIndexOfAuthorPostId))) {
          _tmpAuthor = new AuthorEntity();
          _tmpAuthor.id = _cursor.getLong(_cursorIndexOfAuthorId);
          if (_cursor.isNull(_cursorIndexOfAuthorName)) {
            _tmpAuthor.name = null;
          } else {
            _tmpAuthor.name = _cursor.getString(_cursorIndexOfAuthorName);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorBio)) {
            _tmpAuthor.bio = null;
          } else {
            _tmpAuthor.bio = _cursor.getString(_cursorIndexOfAuthorBio);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorFirstName)) {
            _tmpAuthor.firstName = null;
          } else {
            _tmpAuthor.firstName = _cursor.getString(_cursorIndexOfAuthorFirstName);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorLastName)) {
            _tmpAuthor.lastName = null;
          } else {
            _tmpAuthor.lastName = _cursor.getString(_cursorIndexOfAuthorLastName);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorTitle)) {
            _tmpAuthor.title = null;
          } else {
            _tmpAuthor.title = _cursor.getString(_cursorIndexOfAuthorTitle);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorEmail)) {
            _tmpAuthor.email = null;
          } else {
            _tmpAuthor.email = _cursor.getString(_cursorIndexOfAuthorEmail);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorOrganization)) {
            _tmpAuthor.organization = null;
          } else {
            _tmpAuthor.organization = _cursor.getString(_cursorIndexOfAuthorOrganization);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorWebsite)) {
            _tmpAuthor.website = null;
          } else {
            _tmpAuthor.website = _cursor.getString(_cursorIndexOfAuthorWebsite);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorGplus)) {
            _tmpAuthor.gplus = null;
          } else {
            _tmpAuthor.gplus = _cursor.getString(_cursorIndexOfAuthorGplus);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorTwitterId)) {
            _tmpAuthor.twitterId = null;
          } else {
            _tmpAuthor.twitterId = _cursor.getString(_cursorIndexOfAuthorTwitterId);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorShowTwitter)) {
            _tmpAuthor.showTwitter = null;
          } else {
            _tmpAuthor.showTwitter = _cursor.getString(_cursorIndexOfAuthorShowTwitter);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorFacebook)) {
            _tmpAuthor.facebook = null;
          } else {
            _tmpAuthor.facebook = _cursor.getString(_cursorIndexOfAuthorFacebook);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorAvatarUrl)) {
            _tmpAuthor.avatarUrl = null;
          } else {
            _tmpAuthor.avatarUrl = _cursor.getString(_cursorIndexOfAuthorAvatarUrl);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorPhotoUrl)) {
            _tmpAuthor.photoUrl = null;
          } else {
            _tmpAuthor.photoUrl = _cursor.getString(_cursorIndexOfAuthorPhotoUrl);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorPageLink)) {
            _tmpAuthor.pageLink = null;
          } else {
            _tmpAuthor.pageLink = _cursor.getString(_cursorIndexOfAuthorPageLink);
          }
          if (_cursor.isNull(_cursorIndexOfAuthorSlug)) {
            _tmpAuthor.slug = null;
          } else {
            _tmpAuthor.slug = _cursor.getString(_cursorIndexOfAuthorSlug);
          }
          _tmpAuthor.postId = _cursor.getLong(_cursorIndexOfAuthorPostId);
        }  else  {
          _tmpAuthor = null;
        }
        // The entity is filled field by field in the same order and with the same null checks as
        // the list query, so both paths return identical objects for the same row.
        _result = new NotificationEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.readTimeStamp = _cursor.getLong(_cursorIndexOfReadTimeStamp);
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _result.updatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _result.thumbnail = null;
        } else {
          _result.thumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        if (_cursor.isNull(_cursorIndexOfThumbnailSmall)) {
          _result.thumbnailSmall = null;
        } else {
          _result.thumbnailSmall = _cursor.getString(_cursorIndexOfThumbnailSmall);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedVideoUrl)) {
          _result.featuredVideoUrl = null;
        } else {
          _result.featuredVideoUrl = _cursor.getString(_cursorIndexOfFeaturedVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedAudioUrl)) {
          _result.featuredAudioUrl = null;
        } else {
          _result.featuredAudioUrl = _cursor.getString(_cursorIndexOfFeaturedAudioUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfPrimaryCatId)) {
          _result.primaryCatId = null;
        } else {
          _result.primaryCatId = _cursor.getInt(_cursorIndexOfPrimaryCatId);
        }
        if (_cursor.isNull(_cursorIndexOfTermTopParent)) {
          _result.termTopParent = null;
        } else {
          _result.termTopParent = _cursor.getInt(_cursorIndexOfTermTopParent);
        }
        if (_cursor.isNull(_cursorIndexOfLiveInfoJson)) {
          _result.liveInfoJson = null;
        } else {
          _result.liveInfoJson = _cursor.getString(_cursorIndexOfLiveInfoJson);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
        _result.seen = _tmp_1 != 0;
        _result.author = _tmpAuthor;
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
   * Soft-deletes the listed notifications by flagging them; the SQL is built per call because the
   * number of placeholders depends on the list size.
   */
  @Override
  public void deleteByIds(final List<Long> notificationIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("update notifications set deleted = 1 where id in (");
    // A null list still gets one placeholder, later bound to NULL; since id IN (NULL) matches no
    // row under SQL comparison rules, the update then changes nothing.
    final int _inputSize = (notificationIds == null) ? 1 : notificationIds.size();
    // For ids [5, 9, 12] the builder produces "update notifications set deleted = 1 where id in
    // (?,?,?)", and the loop below binds 5, 9 and 12 to slots 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (notificationIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Slots advance once per element, null elements included, so each placeholder lines up with
      // its list position; a null element binds NULL and matches nothing.
      for (Long _item : notificationIds) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // The update runs in its own transaction and commits only if executeUpdateDelete returned
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the listed rows from the table for good, unlike deleteByIds, which only flags them;
   * after this, getNotificationById returns null for those ids.
   */
  @Override
  public void permanentDeleteByIds(final List<Long> notificationIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from notifications where id in (");
    // Same placeholder rule as deleteByIds: a null list becomes a single NULL that matches no row.
    final int _inputSize = (notificationIds == null) ? 1 : notificationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (notificationIds == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // Each element fills the next slot in list order, with a null element bound as NULL.
      for (Long _item : notificationIds) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    // The delete commits only after it has run without throwing; otherwise endTransaction rolls it
    // back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports that this DAO needs no type converters, since every field maps to a long, a string or
   * a 0/1 flag.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
