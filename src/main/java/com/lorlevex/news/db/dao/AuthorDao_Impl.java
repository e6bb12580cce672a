package com.lorlevex.news.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lorlevex.news.db.entities.AuthorEntity;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Long;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthorDao_Impl implements AuthorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthorEntity> __insertionAdapterOfAuthorEntity;

  public AuthorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthorEntity = new EntityInsertionAdapter<AuthorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `authors` (`id`,`name`,`bio`,`first_name`,`last_name`,`title`,`email`,`organization`,`website`,`gplus`,`twitter_id`,`show_twitter`,`facebook`,`avatar_url`,`photo_url`,`page_link`,`slug`,`post_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AuthorEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.bio == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.bio);
        }
        if (entity.firstName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.lastName);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.email == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.email);
        }
        if (entity.organization == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.organization);
        }
        if (entity.website == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.website);
        }
        if (entity.gplus == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.gplus);
        }
        if (entity.twitterId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.twitterId);
        }
        if (entity.showTwitter == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.showTwitter);
        }
        if (entity.facebook == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.facebook);
        }
        if (entity.avatarUrl == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.avatarUrl);
        }
        if (entity.photoUrl == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.photoUrl);
        }
        if (entity.pageLink == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.pageLink);
        }
        if (entity.slug == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.slug);
        }
        statement.bindLong(18, entity.postId);
      }
    };
  }

  @Override
  public void insertAll(final List<AuthorEntity> authors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthorEntity.insert(authors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAllSuspend(final Set<AuthorEntity> authors,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAuthorEntity.insert(authors);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public void insert(final AuthorEntity author) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthorEntity.insert(author);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<AuthorEntity> getAuthorByIdAsync(final long authorId) {
    final String _sql = "SELECT * FROM authors WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authorId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"authors"}, false, new Callable<AuthorEntity>() {
      @Override
      @Nullable
      public AuthorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfGplus = CursorUtil.getColumnIndexOrThrow(_cursor, "gplus");
          final int _cursorIndexOfTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_id");
          final int _cursorIndexOfShowTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "show_twitter");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
          final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final AuthorEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new AuthorEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _result.bio = null;
            } else {
              _result.bio = _cursor.getString(_cursorIndexOfBio);
            }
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
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfOrganization)) {
              _result.organization = null;
            } else {
              _result.organization = _cursor.getString(_cursorIndexOfOrganization);
            }
            if (_cursor.isNull(_cursorIndexOfWebsite)) {
              _result.website = null;
            } else {
              _result.website = _cursor.getString(_cursorIndexOfWebsite);
            }
            if (_cursor.isNull(_cursorIndexOfGplus)) {
              _result.gplus = null;
            } else {
              _result.gplus = _cursor.getString(_cursorIndexOfGplus);
            }
            if (_cursor.isNull(_cursorIndexOfTwitterId)) {
              _result.twitterId = null;
            } else {
              _result.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
            }
            if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
              _result.showTwitter = null;
            } else {
              _result.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _result.facebook = null;
            } else {
              _result.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _result.avatarUrl = null;
            } else {
              _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _result.photoUrl = null;
            } else {
              _result.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPageLink)) {
              _result.pageLink = null;
            } else {
              _result.pageLink = _cursor.getString(_cursorIndexOfPageLink);
            }
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _result.slug = null;
            } else {
              _result.slug = _cursor.getString(_cursorIndexOfSlug);
            }
            _result.postId = _cursor.getLong(_cursorIndexOfPostId);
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
  public LiveData<AuthorEntity> getAuthorBySlugAsync(final String slug) {
    final String _sql = "SELECT * FROM authors WHERE slug = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (slug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slug);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"authors"}, false, new Callable<AuthorEntity>() {
      @Override
      @Nullable
      public AuthorEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfGplus = CursorUtil.getColumnIndexOrThrow(_cursor, "gplus");
          final int _cursorIndexOfTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_id");
          final int _cursorIndexOfShowTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "show_twitter");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
          final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final AuthorEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new AuthorEntity();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _result.bio = null;
            } else {
              _result.bio = _cursor.getString(_cursorIndexOfBio);
            }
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
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfOrganization)) {
              _result.organization = null;
            } else {
              _result.organization = _cursor.getString(_cursorIndexOfOrganization);
            }
            if (_cursor.isNull(_cursorIndexOfWebsite)) {
              _result.website = null;
            } else {
              _result.website = _cursor.getString(_cursorIndexOfWebsite);
            }
            if (_cursor.isNull(_cursorIndexOfGplus)) {
              _result.gplus = null;
            } else {
              _result.gplus = _cursor.getString(_cursorIndexOfGplus);
            }
            if (_cursor.isNull(_cursorIndexOfTwitterId)) {
              _result.twitterId = null;
            } else {
              _result.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
            }
            if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
              _result.showTwitter = null;
            } else {
              _result.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _result.facebook = null;
            } else {
              _result.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _result.avatarUrl = null;
            } else {
              _result.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _result.photoUrl = null;
            } else {
              _result.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPageLink)) {
              _result.pageLink = null;
            } else {
              _result.pageLink = _cursor.getString(_cursorIndexOfPageLink);
            }
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _result.slug = null;
            } else {
              _result.slug = _cursor.getString(_cursorIndexOfSlug);
            }
            _result.postId = _cursor.getLong(_cursorIndexOfPostId);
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
  public LiveData<List<AuthorEntity>> getAllAuthorsAsync() {
    final String _sql = "SELECT * FROM authors";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"authors"}, false, new Callable<List<AuthorEntity>>() {
      @Override
      @Nullable
      public List<AuthorEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfGplus = CursorUtil.getColumnIndexOrThrow(_cursor, "gplus");
          final int _cursorIndexOfTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "twitter_id");
          final int _cursorIndexOfShowTwitter = CursorUtil.getColumnIndexOrThrow(_cursor, "show_twitter");
          final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_url");
          final int _cursorIndexOfPageLink = CursorUtil.getColumnIndexOrThrow(_cursor, "page_link");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "post_id");
          final List<AuthorEntity> _result = new ArrayList<AuthorEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AuthorEntity _item;
            _item = new AuthorEntity();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfBio)) {
              _item.bio = null;
            } else {
              _item.bio = _cursor.getString(_cursorIndexOfBio);
            }
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _item.firstName = null;
            } else {
              _item.firstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _item.lastName = null;
            } else {
              _item.lastName = _cursor.getString(_cursorIndexOfLastName);
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfOrganization)) {
              _item.organization = null;
            } else {
              _item.organization = _cursor.getString(_cursorIndexOfOrganization);
            }
            if (_cursor.isNull(_cursorIndexOfWebsite)) {
              _item.website = null;
            } else {
              _item.website = _cursor.getString(_cursorIndexOfWebsite);
            }
            if (_cursor.isNull(_cursorIndexOfGplus)) {
              _item.gplus = null;
            } else {
              _item.gplus = _cursor.getString(_cursorIndexOfGplus);
            }
            if (_cursor.isNull(_cursorIndexOfTwitterId)) {
              _item.twitterId = null;
            } else {
              _item.twitterId = _cursor.getString(_cursorIndexOfTwitterId);
            }
            if (_cursor.isNull(_cursorIndexOfShowTwitter)) {
              _item.showTwitter = null;
            } else {
              _item.showTwitter = _cursor.getString(_cursorIndexOfShowTwitter);
            }
            if (_cursor.isNull(_cursorIndexOfFacebook)) {
              _item.facebook = null;
            } else {
              _item.facebook = _cursor.getString(_cursorIndexOfFacebook);
            }
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _item.avatarUrl = null;
            } else {
              _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _item.photoUrl = null;
            } else {
              _item.photoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfPageLink)) {
              _item.pageLink = null;
            } else {
              _item.pageLink = _cursor.getString(_cursorIndexOfPageLink);
            }
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _item.slug = null;
            } else {
              _item.slug = _cursor.getString(_cursorIndexOfSlug);
            }
            _item.postId = _cursor.getLong(_cursorIndexOfPostId);
            _result.add(_item);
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
  public Long getAuthorIdBySlug(final String slug) {
    final String _sql = "SELECT id FROM authors WHERE slug = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (slug == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, slug);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
}
